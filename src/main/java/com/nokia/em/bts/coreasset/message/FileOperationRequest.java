/*
 * Holds one file operation for the BTS. Every constructor sets operationType, and each fills a
 * different subset of the other fields. Fields a constructor leaves unset keep Java defaults: null
 * for the strings and the list, false for flag, and 0 for the numbers.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of an operation on files of the BTS.
 */
public class FileOperationRequest extends BtsMessage {

	private final int operationType;
	private List<String> fileNames;
	private String name;
	private boolean flag;
	private String firstValue;
	private String secondValue;
	private String thirdValue;
	private long number;
	private int firstNumber;
	private int secondNumber;

	/**
	 * Only the file name list is set here, so name and the three string values stay null.
	 */
	public FileOperationRequest(int scenarioId, int operationType, List<String> fileNames, Destination destination) {
		super(scenarioId, destination);
		this.operationType = operationType;
		this.fileNames = fileNames;
	}

	public FileOperationRequest(int scenarioId, int operationType, String name, boolean flag, Destination destination) {
		super(scenarioId, destination);
		this.operationType = operationType;
		this.name = name;
		this.flag = flag;
	}

	/**
	 * The widest overload adds three strings and a long number to name and flag, but leaves
	 * firstNumber and secondNumber at 0.
	 */
	public FileOperationRequest(int scenarioId, int operationType, String name, boolean flag, String firstValue, String secondValue, String thirdValue, long number, Destination destination) {
		super(scenarioId, destination);
		this.operationType = operationType;
		this.name = name;
		this.flag = flag;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.thirdValue = thirdValue;
		this.number = number;
	}

	/**
	 * The only overload without a Destination; it sets the two int numbers in place of the strings
	 * and the long.
	 */
	public FileOperationRequest(int scenarioId, int operationType, String name, boolean flag, int firstNumber, int secondNumber) {
		super(scenarioId);
		this.operationType = operationType;
		this.name = name;
		this.flag = flag;
		this.firstNumber = firstNumber;
		this.secondNumber = secondNumber;
	}
}
