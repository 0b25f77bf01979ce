/*
 * Holds a name, a type string and a list of TechLogFile objects with the scenario id alone,
 * passing no destination to BtsMessage; its simple name matches the techlogfiles TechLogRequest,
 * which is a separate type.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.List;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.rp.master.message.BtsMessage;

/**
 * Request for the tech log files of a test scenario.
 */
public class TechLogRequest extends BtsMessage {

	private final String name;
	private final String type;
	private final List<TechLogFile> files;

	public TechLogRequest(int scenarioId, String name, String type, List<TechLogFile> files) {
		super(scenarioId);
		this.name = name;
		this.type = type;
		this.files = files;
	}
}
