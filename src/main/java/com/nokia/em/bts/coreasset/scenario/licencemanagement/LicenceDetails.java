/*
 * Holds the fields of one licence with setters only: each setter stores its argument as given,
 * with no checks. The Date objects are kept by reference, not copied, and the class has no
 * getters.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import java.util.Date;

/**
 * Details of a licence.
 */
public class LicenceDetails {

	private String number;
	private Date startDate;
	private Date endDate;
	private Date date;
	private long capacity;
	private int limit;

	public void setNumber(String number) {
		this.number = number;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setCapacity(long capacity) {
		this.capacity = capacity;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
