/*
 * Mutable holder for one cell's data as ten strings, three values and seven details, filled one
 * setter at a time; any field not set stays null.
 */
package com.nokia.em.bts.coreasset.message;

/**
 * A cell of the BTS, as a cell list message gives it.
 */
public class CellEntry {

	private String firstValue;
	private String secondValue;
	private String thirdValue;
	private String firstDetail;
	private String secondDetail;
	private String thirdDetail;
	private String fourthDetail;
	private String fifthDetail;
	private String sixthDetail;
	private String seventhDetail;

	/**
	 * Each setter only overwrites its field, so a second call keeps the last value and the order
	 * of the calls does not matter.
	 */
	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}

	public void setFirstDetail(String firstDetail) {
		this.firstDetail = firstDetail;
	}

	public void setSecondDetail(String secondDetail) {
		this.secondDetail = secondDetail;
	}

	public void setThirdDetail(String thirdDetail) {
		this.thirdDetail = thirdDetail;
	}

	public void setFourthDetail(String fourthDetail) {
		this.fourthDetail = fourthDetail;
	}

	public void setFifthDetail(String fifthDetail) {
		this.fifthDetail = fifthDetail;
	}

	public void setSixthDetail(String sixthDetail) {
		this.sixthDetail = sixthDetail;
	}

	public void setSeventhDetail(String seventhDetail) {
		this.seventhDetail = seventhDetail;
	}
}
