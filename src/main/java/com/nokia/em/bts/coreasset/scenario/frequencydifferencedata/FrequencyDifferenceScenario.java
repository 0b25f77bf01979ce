/*
 * Sends a FrequencyDifferenceMessage built from the entity, kind, name and options held by the
 * scenario, and leaves the answer to RequestScenario, which reports to the Callback. Every
 * constructor routes through the five-argument one, which sets the connection, callback, target,
 * entity and kind; the other two then add options or name.
 */
package com.nokia.em.bts.coreasset.scenario.frequencydifferencedata;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

/**
 * Asks the BTS for the frequency difference (status investigation) data of an entity.
 */
public class FrequencyDifferenceScenario extends RequestScenario {

	private FrequencyDifferenceRequest entity;
	private FrequencyDifferenceRequest.Kind kind;
	/**
	 * Null unless the constructor with options was used; name likewise stays null unless the
	 * constructor taking it was used.
	 */
	private FrequencyDifferenceRequest.Options options;
	private String name;

	public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceRequest entity, FrequencyDifferenceRequest.Kind kind,
			FrequencyDifferenceRequest.Callback callback, FrequencyDifferenceRequest.Options options, Destination target) {
		this(connection, entity, kind, callback, target);
		this.options = options;
	}

	public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceRequest entity, FrequencyDifferenceRequest.Kind kind,
			FrequencyDifferenceRequest.Callback callback, Destination target) {
		super(connection, callback, target);
		this.entity = entity;
		this.kind = kind;
	}

	public FrequencyDifferenceScenario(BtsConnection connection, FrequencyDifferenceRequest entity, FrequencyDifferenceRequest.Kind kind,
			String name, FrequencyDifferenceRequest.Callback callback, Destination target) {
		this(connection, entity, kind, callback, target);
		this.name = name;
	}

	@Override
	protected BtsMessage createRequest() {
		return new FrequencyDifferenceMessage(scenarioId, entity, kind, name, options, target);
	}
}
