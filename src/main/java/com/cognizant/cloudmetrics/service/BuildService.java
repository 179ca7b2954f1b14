/*
 * One step that enriches a cloud provider object and returns the result.
 */
package com.cognizant.cloudmetrics.service;

import com.cognizant.cloudmetrics.vo.CloudProviderVO;

public interface BuildService {

	CloudProviderVO build(CloudProviderVO cloudProviderVO);

}
