/*
 * Carries one of three request shapes, chosen by constructor: entity, kind, name and options for a
 * data request; transaction id, operation transaction id and name for a step; name and label for
 * saving. Fields a constructor does not set keep their defaults, null or zero.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request of the frequency difference data, of its deletion or of saving it.
 */
public class FrequencyDifferenceMessage extends BtsMessage {

	private FrequencyDifferenceRequest entity;
	private FrequencyDifferenceRequest.Kind kind;
	private FrequencyDifferenceRequest.Options options;
	private String name;
	private int transactionId;
	private int operationTransId;
	private String label;

	public FrequencyDifferenceMessage(int scenarioId, FrequencyDifferenceRequest entity, FrequencyDifferenceRequest.Kind kind,
			String name, FrequencyDifferenceRequest.Options options, Destination destination) {
		super(scenarioId, destination);
		this.entity = entity;
		this.kind = kind;
		this.name = name;
		this.options = options;
	}

	/**
	 * Used by FrequencyDifferenceStepScenario, which passes -1 as operationTransId unless it was
	 * given one.
	 */
	public FrequencyDifferenceMessage(int scenarioId, int transactionId, int operationTransId, String name, Destination destination) {
		super(scenarioId, destination);
		this.transactionId = transactionId;
		this.operationTransId = operationTransId;
		this.name = name;
	}

	public FrequencyDifferenceMessage(int scenarioId, String name, String label, Destination destination) {
		super(scenarioId, destination);
		this.name = name;
		this.label = label;
	}
}
