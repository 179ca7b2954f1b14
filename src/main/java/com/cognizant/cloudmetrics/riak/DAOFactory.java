/*
 * Hands out data access objects for usage, cost and group records. Each one is a GenericDAO bound
 * to a fixed store name that its constructor passes to the superclass. Every static getter builds
 * a new object on each call, so callers share no DAO instance through this factory.
 */
package com.cognizant.cloudmetrics.riak;

import com.cognizant.cloudmetrics.vo.Group;
import com.cognizant.cloudmetrics.vo.InstanceCostModel;
import com.cognizant.cloudmetrics.vo.InstanceUsageModel;

public class DAOFactory {

	public static interface IInstanceUsageDAO extends

	IGenericDAO<InstanceUsageModel> {
	}

	public static class InstanceUsageDAO extends

	GenericDAO<InstanceUsageModel> implements IInstanceUsageDAO {

		public InstanceUsageDAO() {

			super("instance_usage_day");

		}

		public void clean() {

		}

	}

	public static interface IInstanceCostDAO extends

	IGenericDAO<InstanceCostModel> {
	}

	public static class InstanceCostDAO extends

	GenericDAO<InstanceCostModel> implements IInstanceCostDAO {

		public InstanceCostDAO() {

			super("COST");

		}

		public void clean() {

		}

	}

	/**
	 * Being protected, the constructor can be called only from this package and from subclasses;
	 * other callers reach the DAOs through the static getters.
	 */
	protected DAOFactory() {

	}

	public static IInstanceUsageDAO getInstanceUsageDAO() {

		return new InstanceUsageDAO();

	}

	public static IInstanceCostDAO getInstanceCostDao() {

		return new InstanceCostDAO();

	}

	public static interface IGroupDAO extends

	IGenericDAO<Group> {
	}

	@SuppressWarnings("rawtypes")
	public static class GroupDAO extends

	GenericDAO<Group> implements IGroupDAO {

		public GroupDAO() {

			super("group");

		}

		public void clean() {

		}

	}

	public static IGroupDAO getGroupDao() {

		return new GroupDAO();

	}

}
