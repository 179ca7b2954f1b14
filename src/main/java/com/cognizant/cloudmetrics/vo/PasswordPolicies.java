/*
 * Keeps password policy settings as text: which character classes are required, whether users may
 * change their password, a minimum length and a strength value.
 */
package com.cognizant.cloudmetrics.vo;

public class PasswordPolicies {

	/**
	 * Every setting is a String that starts empty, so an unset flag reads as "" rather than false,
	 * and callers must parse values such as "true" themselves.
	 */
	private String IsLowerCaseRequired = "";
	private String IsSymbolRequired = "";
	private String IsUpperCaseRequired = "";
	private String IsUserAllowedToChangePassword = "";
	/**
	 * MinimumLength is text, e.g. "8", and needs Integer.parseInt before any numeric use; the
	 * empty default does not parse.
	 */
	private String MinimumLength = "";
	private String Strength = "";
	
	public String getIsLowerCaseRequired() {
		return IsLowerCaseRequired;
	}
	public void setIsLowerCaseRequired(String isLowerCaseRequired) {
		IsLowerCaseRequired = isLowerCaseRequired;
	}
	public String getIsSymbolRequired() {
		return IsSymbolRequired;
	}
	public void setIsSymbolRequired(String isSymbolRequired) {
		IsSymbolRequired = isSymbolRequired;
	}
	public String getIsUpperCaseRequired() {
		return IsUpperCaseRequired;
	}
	public void setIsUpperCaseRequired(String isUpperCaseRequired) {
		IsUpperCaseRequired = isUpperCaseRequired;
	}
	public String getIsUserAllowedToChangePassword() {
		return IsUserAllowedToChangePassword;
	}
	public void setIsUserAllowedToChangePassword(
			String isUserAllowedToChangePassword) {
		IsUserAllowedToChangePassword = isUserAllowedToChangePassword;
	}
	public String getMinimumLength() {
		return MinimumLength;
	}
	public void setMinimumLength(String minimumLength) {
		MinimumLength = minimumLength;
	}
	public String getStrength() {
		return Strength;
	}
	public void setStrength(String strength) {
		Strength = strength;
	}
	
	
	
}
