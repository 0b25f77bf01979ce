/*
 * Builds the Scenario objects that talk to the BTS. Each create method constructs one concrete
 * scenario class and gives it the factory's current BtsConnection and, in many methods, the
 * current message destination. Both values are read at the moment of the call, so a scenario that
 * has already been built keeps what it was given even if setConnection or setMessageType runs
 * later. One PerformanceFileManager is created on the first performance request and then reused;
 * setConnection closes it and rebinds it. Static state is common to all instances: the shared
 * transfer settings, the action counter, and a string table filled in at class initialization,
 * from which the test-cycle builders pick an argument.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaFileScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaGainScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOperation;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaPairScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaQueryScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTiltScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaToggleScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaUpdateScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDevice;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDeviceScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMode;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeModeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetting;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSettingScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSourceScenario;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStep;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.StatusListener;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.VswrMonitor;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcRetryScenario;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigController;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulOptions;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulToggleScenario;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupScenario;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCallbackScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsProbe;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsProbeScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsReportScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsScenarioRunner;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsSessionScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsStatusScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCycleScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSession;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatusHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.TestingScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.RfTestScenario;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestStep;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.SfpDataMonitoringScenario;
import com.nokia.em.bts.coreasset.scenario.cabinettests.CabinetTestScenario;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationLimitScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationOptions;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationRequest;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationScenario;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationSpec;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransfer;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceCleanupScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceDataSaver;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceFetchScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceQuery;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceStepScenario;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTarget;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsManagementScenario;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsTarget;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioDefaults;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsHwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsQueryScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCommandScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceSpec;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInitListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwRequestScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSubject;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSubjectOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSubjectScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InitListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InitScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InterruptibleHwScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.SetupOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.SetupScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsScenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsTarget;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceCheckScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceManagementScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceStateListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceFileManager;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceOptions;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceScenario;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSelector;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.RemoteSelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestConfig;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestResultScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestScenario;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.TestListener;
import com.nokia.em.bts.coreasset.scenario.reset.ResetFlagScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetOptionsScenario;
import com.nokia.em.bts.coreasset.scenario.reset.ResetScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountScenario;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSpec;
import com.nokia.em.bts.coreasset.scenario.setrnd.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndScenario;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoParams;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultCallback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareQueryScenario;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareTransferScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogDownloadScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFetchScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFilterScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogKind;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequestScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSetupScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogSimpleScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogType;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Creates the Scenarios that communicate with the BTS over the given connection.
 */

public class ScenarioFactory implements ScenarioCreator {
	private BtsConnection connection ;  // The interface passed to every created Scenario to send messages to the BTS.
	private BtsMessage.Destination messageType = BtsMessage.Destination.BTS; // Passed to the Scenarios to prepare messages.
	/**
	 * Static, so one value is shared by every ScenarioFactory instance. It stays null until
	 * setSharedTransferSettings is called, and only copySharedTransferSettings reads it.
	 */
	private static FileTransferInfo sharedTransferSettings = null;
	/**
	 * Created by the first createBtsPerformance call and reused by all later ones, so every
	 * PerformanceScenario from this factory receives the same handler object. setConnection closes
	 * it and rebinds it when it exists.
	 */
	private PerformanceFileManager performanceHandler;

	
	/**
	 * Stores the caller's object itself, not a copy, so changes the caller later makes to that
	 * object are seen by copySharedTransferSettings. Passing null clears the shared settings.
	 */
	public static void setSharedTransferSettings(FileTransferInfo transferInfo) {
	    sharedTransferSettings = transferInfo;
	}
	
	/**
	 * Gives callers their own FileTransferInfo instead of the shared reference, so replacing or
	 * mutating the result does not touch the static field. Returns null while no settings have
	 * been stored.
	 */
	public static FileTransferInfo copySharedTransferSettings() {
	    if (null == sharedTransferSettings) {
	        return null;
	    }
	    // Only the four getter values (host, port, user name and password) are handed to the new
	    // object's constructor.
	    return new FileTransferInfo(sharedTransferSettings.getHost(),
                                    sharedTransferSettings.getPort(), 
                                    sharedTransferSettings.getUserName(), 
                                    sharedTransferSettings.getPassword());
	}
	
	/**
	 * Keeps the default BTS destination set in the field initializer. The connection is stored as
	 * given, with no null check.
	 */
	public ScenarioFactory(com.nokia.em.bts.rp.master.connection.BtsConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * Overrides the default BTS destination. Each create method that takes messageType then
	 * forwards this value to its scenario.
	 */
	public ScenarioFactory(com.nokia.em.bts.rp.master.connection.BtsConnection connection, BtsMessage.Destination messageType) {
		this.connection = connection;
		this.messageType = messageType;
	}
	
	/**
	 * Affects only scenarios created after this call, because each create method passes the
	 * connection reference held at that moment. Scenarios built earlier keep the old connection.
	 */
	public void setConnection(com.nokia.em.bts.rp.master.connection.BtsConnection newconnection) {
		this.connection = newconnection;
		// With no handler yet there is nothing to rebind. The next createBtsPerformance call
		// builds one on the new connection.
		if (performanceHandler != null) {
		    // close runs before setConnection, so the handler is shut down while it is still bound
		    // to the old connection, and only then is it rebound.
		    performanceHandler.close();
		    performanceHandler.setConnection(newconnection);
		}
	}
	
	/**
	 * Returns the destination that will be passed to scenarios created from now on.
	 */
	public BtsMessage.Destination getMessageType() {
		return this.messageType;
	}

	/**
	 * Changes the destination only for scenarios created afterwards. Enum values are passed by
	 * reference to an immutable constant, so scenarios already built keep the value they were
	 * given.
	 */
	public void setMessageType(BtsMessage.Destination messageType) {
		this.messageType = messageType;
	}

	/**
	 * Passes no messageType, unlike the FrequencyDifference overloads that follow. The scenario
	 * receives only the callback and the connection.
	 */
	@Override
	public final Scenario createCommissioning(CommissioningCallback callback) {
		return new CommissioningScenario(callback, connection);
	}
	
	/**
	 * The fullest of the three createStatusInvestigationData overloads. It forwards the extra
	 * options object along with kind and callback, and appends messageType last.
	 */
	@Override
	public final Scenario createStatusInvestigationData(FrequencyDifferenceRequest entity,
			FrequencyDifferenceRequest.Kind kind, FrequencyDifferenceRequest.Callback callback,
			FrequencyDifferenceRequest.Options options) {
	        
	        return new FrequencyDifferenceScenario(connection, entity, kind, callback, options, messageType);

	}
	
	/**
	 * Same as the options overload but without options, so FrequencyDifferenceScenario picks its
	 * five-argument constructor.
	 */
	@Override
	public final Scenario createStatusInvestigationData(FrequencyDifferenceRequest entity,
			FrequencyDifferenceRequest.Kind kind, FrequencyDifferenceRequest.Callback callback) {
	        
	        return new FrequencyDifferenceScenario(connection, entity, kind, callback, messageType);

	}	
	
	/**
	 * Adds a name argument, which the constructor takes between kind and callback, one place
	 * earlier than the callback's position in the parameter list here.
	 */
	@Override
	public final Scenario createStatusInvestigationData(FrequencyDifferenceRequest entity,
			FrequencyDifferenceRequest.Kind kind, String name, FrequencyDifferenceRequest.Callback callback) {
	       return new FrequencyDifferenceScenario(connection, entity, kind, name, callback, messageType);

	}	
	
	/**
	 * Forwards subUnit and index unchanged. No range check is done here, so any bounds on them are
	 * left to BtsScenario.
	 */
	@Override
	public final Scenario createHwOperation(BtsController entity,
			BtsController.Direction kind,
			int subUnit,
			int index,
			BtsController.Trigger callback) {

	    return new BtsScenario(connection, entity, kind, subUnit, index, callback,
	            messageType);

	}

	/**
	 * The disconnect flag is passed straight through, together with the result handler and the
	 * current destination.
	 */
	@Override
	public final Scenario createHardwareReset(HwResultHandler resultHandler, boolean disconnect) {
		return new InterruptibleHwScenario(connection, resultHandler, disconnect,messageType);
	}

	/**
	 * The reporter parameter is the gpsmanagement ScenarioReporter. It is written with its full
	 * package because the btstests ScenarioReporter is the one imported under that simple name.
	 */
	@Override
	public final Scenario createGpsOperation(com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioReporter reporter,
			int transactionId, boolean useSitesinUnlock) {
		return new GpsManagementScenario(connection, reporter, transactionId, useSitesinUnlock,messageType);
	}
	
	/**
	 * Unlike createGpsOperation, no messageType is passed to ScenarioDefaults, only the
	 * connection, target and transaction id.
	 */
	@Override
	public final Scenario createDefaultGpsOperation(GpsTarget target, int transactionId ) {
		return new ScenarioDefaults(connection,target, transactionId);
	}

	/**
	 * Not final, unlike the methods around it, so a subclass may override it. No messageType is
	 * passed.
	 */
	@Override
	public Scenario createRaeRequest(RaeTarget target, int transactionId) {
		return new RaeScenario(connection, target, transactionId);
	}

	/**
	 * The map of Long to Long ranges is passed as given, together with the date string and cycle
	 * number, so any later changes the caller makes to the map are visible to the scenario.
	 */
	@Override
	public final Scenario createTechLogFetch(TechLogFileEntry target,
											 String currentDate,
											 int currentCycle,
											 Map<Long, Long> ranges) {
		return new TechLogFetchScenario(connection, target, currentDate, currentCycle, ranges, messageType);
	}

	/**
	 * Despite the deletion name, this builds the same TechLogFetchScenario class as the fetch
	 * methods. The constructor taking a transaction id and an entry list is chosen here.
	 */
	@Override
	public final Scenario createTechLogDeletion(TechLogFileEntry target,
												int transactionId,
												List<TechLogEntry> entries) {
		return new TechLogFetchScenario(connection, target, transactionId, entries, messageType);
	}
	
	/**
	 * The only TechLogFetchScenario builder that passes neither a date nor messageType, only the
	 * connection and target.
	 */
	@Override
	public final Scenario createTechLogFetchRequest(TechLogFileEntry target) {
		return new TechLogFetchScenario(connection, target);
	}

	/**
	 * Date-only variant of createTechLogFetch. It omits the cycle number and ranges of the
	 * four-argument overload.
	 */
	@Override
	public final Scenario createTechLogFetch(TechLogFileEntry target, String currentDate) {
		return new TechLogFetchScenario(connection, target, currentDate, messageType);
	}
	
	/**
	 * Builds a TechLogSetupScenario with the date placed before messageType.
	 */
	@Override
	public final Scenario createTechLogOperation(TechLogFileEntry target, String currentDate) {
		return new TechLogSetupScenario(connection, target, currentDate, messageType);
	}
	
	/**
	 * Argument order differs from the date-only overload: messageType comes before the date, then
	 * the list of functional areas, which is passed as given.
	 */
	@Override
	public final Scenario createTechLogOperation(TechLogFileEntry target, String currentDate, List<Integer> functionalAreas) {
		return new TechLogSetupScenario(connection, target, messageType, currentDate, functionalAreas);
	}
	
	/**
	 * Name-only SetRnd variant, with messageType last.
	 */
	@Override
	public final Scenario createSetRndOperation(ScenarioHandler handler, String name) {
		return new SetRndScenario(connection, handler, name, messageType);
	}


	/**
	 * As in the tech-log setup overload, messageType moves ahead of the string and list arguments
	 * when the list is supplied.
	 */
	@Override
	public final Scenario createSetRndOperation(ScenarioHandler handler, String first, List<Integer> second) {
		return new SetRndScenario(connection, handler, messageType, first, second);
	}

	/**
	 * Query form of the antenna operations: only the target and request id go to
	 * AntennaQueryScenario.
	 */
	@Override
	public final Scenario createAsetRequest(AntennaTarget target, int requestId) {
		return new AntennaQueryScenario(connection, target, requestId, messageType);
	}
	
	/**
	 * The two float angles are forwarded without scaling or checks, in the order tilt then
	 * azimuth.
	 */
	@Override
	public final Scenario createAsetOperation(AntennaTarget target, int requestId, float milliDegrees, float milliAzimuthDegrees) {
		return new AntennaTiltScenario(connection, target, requestId, milliDegrees, milliAzimuthDegrees, messageType);
	}
	
	/**
	 * A boolean enable selects AntennaToggleScenario instead of the tilt scenario chosen by the
	 * two-float overload.
	 */
	@Override
	public final Scenario createAsetOperation(AntennaTarget target, int requestId, boolean enable) {
		return new AntennaToggleScenario(connection, target, requestId, enable, messageType);
	}
	
	/**
	 * The boxed Float and Byte[] parameters keep this overload distinct from the two-float one
	 * below, and they let null values reach AntennaUpdateScenario.
	 */
	@Override
	public final Scenario createAntennaUpdate(AntennaOperation operation, int requestId, Float vswr, Byte[] alarmState) {
		return new AntennaUpdateScenario(connection, operation, requestId, vswr, alarmState, messageType);
	}
	
	/**
	 * Two primitive deviations go to the same AntennaUpdateScenario class through its float-pair
	 * constructor.
	 */
	@Override
	public final Scenario createAntennaUpdate(AntennaOperation operation, int requestId, float deviationFromYin, float deviationFromYang) {
		return new AntennaUpdateScenario(connection, operation, requestId, deviationFromYin, deviationFromYang, messageType);
	}
	
	/**
	 * Device id only, so an AntennaPairScenario is built.
	 */
	@Override
	public final Scenario createAntennaPairOperation(AntennaOperation operation, int requestId, int antennaDeviceId) {
		return new AntennaPairScenario(connection, operation, requestId, antennaDeviceId, messageType);
	}
	
	/**
	 * Adding mechTilt switches the created class from AntennaPairScenario to AntennaGainScenario.
	 */
	@Override
	public final Scenario createAntennaPairOperation(AntennaOperation operation, int requestId, int antennaDeviceId, float mechTilt) {
		return new AntennaGainScenario(connection, operation, requestId, antennaDeviceId, mechTilt, messageType);
	}

        /**
         * Creates the shared PerformanceFileManager on first use and hands it to the scenario.
         * This overload makes no setFileFilter or setListener call on the handler and touches
         * neither counter.
         */
        @Override
        public final Scenario createBtsPerformance(PerformanceRequest fetchRequest, FileTransferListener fileHandler, final String basePath, Map filenames, boolean removeLocal) {
            // The check-then-create is not guarded, so two threads calling at once could each
            // build a handler. In single-threaded use the handler is created exactly once per
            // factory.
            if (performanceHandler == null)  performanceHandler = new PerformanceFileManager(connection);
            return new PerformanceScenario(connection, fetchRequest, fileHandler, performanceHandler, basePath, filenames, removeLocal, messageType);
        }

        /**
         * Sets the filter on the shared handler, builds the scenario, and then may increment
         * actionCounter.
         */
        @Override
        public final Scenario createBtsPerformance(PerformanceSelector fileFilter, PerformanceRequest fetchRequest, FileTransferListener fileHandler, final String basePath, Map filenames, boolean removeLocal) {
            // Read once into a local, so the write-back below stores exactly one more than the
            // value seen on entry.
            int counter = actionCounter;
	    if (performanceHandler == null)  performanceHandler = new PerformanceFileManager(connection);
            // The filter is set on the shared handler, not on the scenario, so it is the one
            // handler every later PerformanceScenario from this factory also receives.
            performanceHandler.setFileFilter(fileFilter);
            PerformanceScenario scenario = new PerformanceScenario(connection, fetchRequest, fileHandler, performanceHandler, basePath, filenames, removeLocal, messageType);
            // actionCounter grows only while CoreAssetFactory.scenarioCount is non-zero. With
            // actionCounter 4 and scenarioCount 2 it becomes 5; with scenarioCount 0 it stays 4.
            if (CoreAssetFactory.scenarioCount != 0) {
                counter++;
                actionCounter = counter;
            }
            return scenario;
        }

        /**
         * Like the filter overload, but it also registers options as the handler's listener and
         * passes options to the scenario's constructor.
         */
        @Override
        public final Scenario createBtsPerformance(PerformanceOptions options, PerformanceSelector fileFilter, PerformanceRequest fetchRequest, FileTransferListener fileHandler, final String basePath, Map filenames, boolean removeLocal) {
            // This local is used only as the condition below; actionCounter itself is never
            // written by this overload.
            int counter = actionCounter;
	    if (performanceHandler == null)  performanceHandler = new PerformanceFileManager(connection);
            performanceHandler.setFileFilter(fileFilter);
            // The same options object serves as both the handler's listener and a constructor
            // argument, so the handler and the scenario see one object.
            performanceHandler.setListener(options);
            PerformanceScenario scenario = new PerformanceScenario(connection, fetchRequest, options, fileHandler, performanceHandler, basePath, filenames, removeLocal, messageType);
            // The roles are reversed from the previous overload. A non-zero actionCounter
            // increments the global CoreAssetFactory.scenarioCount, for example from 7 to 8, while
            // an actionCounter of 0 leaves it unchanged.
            if (counter != 0) {
                int globalCount = CoreAssetFactory.scenarioCount;
                globalCount++;
                CoreAssetFactory.scenarioCount = globalCount;
            }
            return scenario;
        }

	/**
	 * Basic save: file handler and listener, with messageType last.
	 */
	@Override
	public final Scenario createFrequencyDifferenceSave(FrequencyDifferenceListener listener, FileTransferListener fileHandler) {
		return new FrequencyDifferenceDataSaver(connection, fileHandler, listener, messageType);
	}

	/**
	 * Adds clId and userLabel, which the constructor takes after messageType.
	 */
	@Override
	public final Scenario createFrequencyDifferenceSave(FrequencyDifferenceListener listener, FileTransferListener fileHandler, String clId, String userLabel) {
		return new FrequencyDifferenceDataSaver(connection, fileHandler, listener, messageType, clId, userLabel);
	}

	/**
	 * The resumeOk flag is forwarded with the file to upload.
	 */
	@Override
	public final Scenario createFileTransfer(FileTransferListener fileTransferHandler, final File fileToUpload, boolean resumeOk) {
	    return new FileTransferScenario(connection, fileTransferHandler, fileToUpload, resumeOk, messageType);
	}

	/**
	 * Same class as the previous overload, with a ResultCallback inserted between the transfer
	 * listener and the file.
	 */
	@Override
	public final Scenario createFileTransfer(FileTransferListener fileTransferHandler , ResultCallback callback, final File fileToUpload, boolean resumeOk) {
	    return new FileTransferScenario(connection, fileTransferHandler, callback, fileToUpload, resumeOk, messageType);
	}
	
	/**
	 * Only the transfer listener and destination are needed for the software list query.
	 */
	@Override
	public final Scenario createSoftwareListRequest(FileTransferListener fileTransferHandler) {
		return new SoftwareQueryScenario(connection, fileTransferHandler, messageType);
	}

	/**
	 * The activation key string is forwarded without checks to LicenceCheckScenario.
	 */
	@Override
	public final Scenario createBTSLicenceVerification(LicenceStateListener listener, String iActivationKey) {
		return new LicenceCheckScenario(connection, listener, iActivationKey, messageType);
	}

	/**
	 * Passes null where initLicenceManagementFromAxm passes its id, and the caller's timeout where
	 * the other LicenceManagementScenario builders pass -1L.
	 */
	@Override
	public final Scenario createAutomaticLicenseDownload(LicenceStateListener listener, long timoutMillis) {
		return new LicenceManagementScenario(connection, listener, null, timoutMillis, messageType);
	}

        /**
         * Supplies the given id and -1L as the timeout argument.
         */
        @Override
        public final Scenario initLicenceManagementFromAxm(LicenceStateListener listener, String norpId) {
                return new LicenceManagementScenario(connection, listener, norpId, -1L, messageType);
        }


	/**
	 * Leaves the id and timeout as null and -1L, so it differs from createAutomaticLicenseDownload
	 * only in the timeout value.
	 */
	@Override
	public final Scenario RequestLicences(LicenceStateListener listener) {
		return new LicenceManagementScenario(connection, listener, null, -1L, messageType);
	}	
	
	/**
	 * Manual download uses LicenceScenario, not LicenceManagementScenario, and forwards the
	 * licence key string.
	 */
	@Override
	public final Scenario createManualLicenseDownload(LicenceStateListener listener, String iLicenceKey) {
		return new LicenceScenario(connection, listener, iLicenceKey, messageType);
	}

	/**
	 * Target-only list fetch, with messageType as the last argument.
	 */
	@Override
	public final Scenario createStatusInvestigationListFetch(FrequencyDifferenceTarget target) {
		return new FrequencyDifferenceListScenario(connection, target, messageType);
	}

	/**
	 * Adds a file-name limit and an exclude pattern, which the constructor takes after
	 * messageType. Not final, unlike the overload above.
	 */
	@Override
	public Scenario createStatusInvestigationListFetch(FrequencyDifferenceTarget target, int fileNameLimit, String excludePattern) {
		return new FrequencyDifferenceListScenario(connection, target, messageType, fileNameLimit, excludePattern);
	}

	/**
	 * Cleanup uses its own scenario class with the same target and destination.
	 */
	@Override
	public final Scenario createStatusInvestigationListCleanup(FrequencyDifferenceTarget target) {
		return new FrequencyDifferenceCleanupScenario(connection, target,messageType);
	}

	/**
	 * Deletion builds a FrequencyDifferenceStepScenario from the target and transaction id.
	 */
	@Override
	public final Scenario createStatusInvestigationDeletion(FrequencyDifferenceTarget target,  int transactionId) {
		return new FrequencyDifferenceStepScenario(connection, target, transactionId, messageType);
	}

	/**
	 * Adds a second transaction id and a name, which the constructor takes after messageType.
	 */
	@Override
	public final Scenario createStatusInvestigationDeletion(FrequencyDifferenceTarget target,  int transactionId, int operationTransId, String name) {
		return new FrequencyDifferenceStepScenario(connection, target, transactionId, messageType, operationTransId, name);
	}

	
	/**
	 * Long overload that forwards every Vector and setting unchanged and in the same order, with
	 * messageType appended last. The raw Vectors carry no element type, so nothing here checks
	 * their contents.
	 */
	@Override
    public final Scenario createBtsTest(BtsTestReporter scenarioListener, int storeSettings, 
                                        				         float ctr,
                                        				         Vector testNames,
                                        				         Vector loadParams, 
                                        				         Vector storeParams, 
                                                                                 Vector actionParams, 
                                        				         Vector dataParams,
                                                                                 boolean exclude, String loadDirectory, int loadCounter, int testCycleId) {
                return new BtsTestScenario(connection, scenarioListener, storeSettings, ctr,  testNames, loadParams, storeParams, 
                                           actionParams, dataParams, exclude, loadDirectory, loadCounter, testCycleId, messageType);
        }

        /**
         * Filename-list variant: one Vector replaces the five parameter Vectors, and a taskName is
         * added before messageType.
         */
        @Override
        public Scenario createBtsTest(BtsTestReporter scenarioListener, int storeSettings, float ctr, Vector filenames, boolean exclude, String loadDirectory, int loadCounter, int testCycleId, String taskName) {
                return new BtsTestScenario( connection, scenarioListener, storeSettings, ctr, filenames, exclude, loadDirectory, loadCounter, testCycleId, taskName, messageType);
        }

        /**
         * Store-only variant: no ctr argument, only filenames, the exclusion flag, load settings,
         * cycle id and task name.
         */
        @Override
        public Scenario createBtsStoreOnlyTest(BtsTestReporter scenarioListener, int storeSettings, Vector filenames, boolean exclude, String loadDirectory, int loadCounter, int testCycleId, String taskName) {
                return new BtsTestScenario( connection, scenarioListener, storeSettings, filenames, exclude, loadDirectory, loadCounter, testCycleId, taskName, messageType);
        }

        /**
         * Same as createBtsStoreOnlyTest without the exclude flag. The shared BtsTestScenario
         * class tells them apart by constructor signature.
         */
        @Override
        public Scenario createBtsTest(BtsTestReporter scenarioListener, int storeSettings, Vector filenames, String loadDirectory, int loadCounter, int testCycleId, String taskName) {
                return new BtsTestScenario( connection, scenarioListener, storeSettings, filenames, loadDirectory, loadCounter, testCycleId, taskName, messageType);
        }

        /**
         * No testCycleId is taken. testNumber is passed in the slot after loadCounter that the
         * other BtsTestScenario builders use for the cycle id.
         */
        @Override
        public Scenario createBtsTestWithoutCycleID(BtsTestReporter scenarioListener, Vector testNames, int ctr, String loadDirectory, int loadCounter, int testNumber, String taskName) {
                return new BtsTestScenario(connection, scenarioListener, testNames, ctr, loadDirectory, loadCounter, testNumber, taskName, messageType);
        }

	/**
	 * Builds a BtsCallbackScenario from a callback, name and transaction id.
	 */
	@Override
	public final Scenario createBtsTest(BtsCallback callback, String name, int transactionId) {
                return new BtsCallbackScenario(connection, callback, name, transactionId, messageType);
        }

	/**
	 * The report level and name are forwarded to BtsReportScenario.
	 */
	@Override
	public final Scenario createBtsTestReport(ScenarioReporter callback, ScenarioReporter.Level testType, String reportName) {
		return new BtsReportScenario( connection, callback, testType, reportName, messageType);
	}

        /**
         * List-of-steps overload. Neither this nor the single-step overload passes messageType to
         * RfTestScenario.
         */
        @Override
        public final Scenario createRfTestRun(TestConfig testRunSettings, TestConfig.Kind testName, List<TestStep> testParams) {
                return new RfTestScenario( connection, testRunSettings, testName, testParams);
        }

        /**
         * Single-step overload; the step is passed in the place of the list.
         */
        @Override
        public final Scenario createRfTestRun(TestConfig testRunSettings, TestConfig.Kind testName, TestStep testParams) {
                return new RfTestScenario( connection, testRunSettings, testName, testParams);
        }

	/**
	 * idWaitTime and location go unchanged to TestingScenario.
	 */
	@Override
	public final Scenario createTestCall(ScenarioReporter callback, long idWaitTime, String location) {
		return new TestingScenario( connection, callback, idWaitTime, location, messageType);
	}

	/**
	 * The probe object alone configures BtsProbeScenario.
	 */
	@Override
	public final Scenario createCentralTestCall(BtsProbe siteConfig) {
		return new BtsProbeScenario(connection, siteConfig, messageType);
	}

    /**
     * Pairs the reporter with a test session for BtsSessionScenario.
     */
    @Override
    public final Scenario createBtsConfiguration(BtsTestReporter scenarioReporter,
                                                                      BtsTestSession btsTestSession) {
        return new BtsSessionScenario(connection, scenarioReporter, btsTestSession, messageType);
    }

    /**
     * All seven values, including reportInterval and applyPendingChanges, go to BtsScenarioRunner
     * in the same order, followed by messageType.
     */
    @Override
    public final Scenario createBtsRun(BtsTestReporter reporter, BtsCallback callback, int ctr, int testCycleID,
                                                                int testNumber, long reportInterval, int applyPendingChanges) {
        return new BtsScenarioRunner(connection, reporter, callback, ctr, testCycleID, testNumber, reportInterval, applyPendingChanges, messageType);
    }

	/**
	 * Builds an HwCellScenario from a cell listener and transaction id.
	 */
	@Override
	public final Scenario createHWC(HwCellListener testTarget, int transactionID) {
		return new HwCellScenario(connection,  testTarget, transactionID, messageType);
	}

        /**
         * Picks the class from loadDirectory. When it equals entry 12 of lookupStrings, a
         * BtsTestCycleScenario is built with entry 13 as its string argument, and testFlowManager
         * and loadCounter are dropped. Otherwise a BtsScenarioRunner receives every argument.
         * Neither branch passes messageType.
         */
        @Override
        public final Scenario createBtsRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int transactionID,
                                                                int ctr, String loadDirectory,
                                                                int loadCounter) {
            // loadDirectory is the receiver of equals, so a null value throws NullPointerException
            // instead of reaching the else branch.
            if (loadDirectory.equals(lookupStrings[12])) {
                return new BtsTestCycleScenario( connection, scenarioListener, lookupStrings[13], transactionID, ctr);
            } else {
                return new BtsScenarioRunner( connection, scenarioListener, testFlowManager, transactionID, ctr, loadDirectory, loadCounter);
            }
        }

        /**
         * The createSingleBtsTest, createFtaTestCycle and createBtsTestCycle overloads differ
         * mainly in which lookupStrings entry they pass. This one uses entry 19 and passes null
         * where the appendData overloads pass their flag.
         */
        @Override
	public Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[19], ctr, testCycleID, storeTimeMs, delay, postDelay, null, messageType);
        }

        /**
         * Entry 15, with appendData forwarded where the previous overload passes null.
         */
        @Override
	public Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[15], ctr, testCycleID, storeTimeMs, delay, postDelay, appendData, messageType);
        }

        /**
         * Entry 20, adding a duration and name, with null in the appendData slot.
         */
        @Override
		public Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, int duration, String name) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[20], ctr, testCycleID, storeTimeMs, delay, postDelay, duration, name, null, messageType);
        }

        /**
         * Entry 10, the appendData form of the duration-and-name overload.
         */
        @Override
        public Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, int duration, String name, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[10], ctr, testCycleID, storeTimeMs, delay, postDelay, duration, name, appendData, messageType);
        }

        /**
         * Entry 8. A fixed 3L sits between delay and threshold; it is not one of the caller's
         * arguments, and null fills the appendData slot.
         */
        @Override
        public Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, float threshold, long postDelay) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[8], ctr, testCycleID, storeTimeMs, delay, 3L, threshold, postDelay, null, messageType);
        }

        /**
         * Entry 7, with the same fixed 3L before the threshold and the caller's appendData in
         * place of null.
         */
        @Override
        public Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, float threshold, long postDelay, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[7], ctr, testCycleID, storeTimeMs, delay, 3L, threshold, postDelay, appendData, messageType);
        }

        /**
         * Entry 2, the shortest createBtsTestCycle with timing values, and null for appendData.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[2], ctr, testCycleID,  storeTimeMs, delay, postDelay, null, messageType);
        }

        /**
         * Entry 3, forwarding appendData.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[3], ctr, testCycleID, storeTimeMs, delay, postDelay, appendData, messageType);
        }

        /**
         * Unlike its siblings, this passes entry 5 after postDelay instead of right after the
         * listener, which selects a different BtsTestCycleScenario constructor.
         */
        @Override
        public Scenario createFtaTestRun(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay) {
            return new BtsTestCycleScenario(connection, scenarioListener, ctr, testCycleID,  storeTimeMs, delay, postDelay, lookupStrings[5], messageType);
        }

        /**
         * Entry 14, adding a timeout, with null for appendData.
         */
        @Override
        public Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[14], ctr, testCycleID, storeTimeMs, delay, postDelay, timeout, null, messageType);
        }

        /**
         * Entry 0, the appendData form of the timeout overload.
         */
        @Override
        public Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[0], ctr, testCycleID, storeTimeMs, delay, postDelay, timeout, appendData, messageType);
        }

        /**
         * Entry 4, adding subTestCycles and a sector id after the timeout.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles, String sectorID) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[4], ctr, testCycleID,  storeTimeMs, delay, postDelay, timeout, subTestCycles, sectorID, null, messageType);
        }

        /**
         * Entry 17, the appendData form of the sector overload.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles,String sectorID, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[17], ctr, testCycleID,  storeTimeMs, delay, postDelay, timeout, subTestCycles, sectorID, appendData, messageType);
        }

        /**
         * Entry 1; the FTA sector overload without appendData.
         */
        @Override
        public Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles, String sectorID) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[1], ctr, testCycleID,  storeTimeMs, delay, postDelay, timeout, subTestCycles,sectorID, null, messageType);
        }

        /**
         * Entry 18; the FTA sector overload with appendData.
         */
        @Override
        public Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles, String sectorID, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[18], ctr, testCycleID,  storeTimeMs, delay, postDelay, timeout, subTestCycles, sectorID, appendData, messageType);
        }

        /**
         * Entry 11, timeout without sectors, and null for appendData.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[11], ctr, testCycleID, storeTimeMs, delay, postDelay, timeout, null, messageType);
        }

        /**
         * Entry 9, timeout with appendData.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, boolean appendData) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[9], ctr, testCycleID, storeTimeMs, delay, postDelay, timeout, appendData, messageType);
        }

        /**
         * Entry 21, taking only ctr and a name.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, String name) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[21], ctr, name, messageType);
        }

        /**
         * Entry 16, adding an int delay after the name.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, String name, int delay) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[16], ctr, name,  delay, messageType);
        }

        /**
         * Entry 6, adding users per cell and a suffix after the delay.
         */
        @Override
        public Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, String name, int delay, int usersPerCell, String suffix) {
            return new BtsTestCycleScenario(connection, scenarioListener, lookupStrings[6], ctr, name,  delay, usersPerCell, suffix, messageType);
        }

        /**
         * Step size and delay drive BtsScenarioRunner, with messageType passed last.
         */
        @Override
        public  Scenario createBtsTestRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int ctr, String name, int stepSize, int delay) {
            return new BtsScenarioRunner( connection, scenarioListener, testFlowManager, ctr, name, stepSize, delay, messageType);
        }

        /**
         * Adds storeTimeMs but, unlike the shorter overload, passes no messageType.
         */
        @Override
        public  Scenario createBtsTestRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int ctr, String name, int stepSize, int delay, int storeTimeMs) { 
	    return new BtsScenarioRunner( connection, scenarioListener, testFlowManager, ctr, name, stepSize, delay, storeTimeMs);
	}

        /**
         * Builds a BtsScenarioRunner from a settings map alone. The map is passed as given, so
         * later changes by the caller are visible to the scenario.
         */
        @Override
        public  Scenario createHwAction(Map<String, Object> settings) {
            return new BtsScenarioRunner(connection, settings);
        }

        /**
         * Longest runner overload; it forwards every value in order and passes no messageType.
         */
        @Override
        public  Scenario createBtsTestRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int ctr, String name, int stepSize, int delay, int storeTimeMs, boolean skipFirstReverse, int extraName, int postInactivity, int postActiveTime, int postDelay, String suffix) {
            return new BtsScenarioRunner( connection, scenarioListener, testFlowManager, ctr, name, stepSize, delay, storeTimeMs, skipFirstReverse, extraName, postInactivity, postActiveTime, postDelay, suffix);
        }

        /**
         * store is a boxed Boolean, so null can reach BtsStatusScenario.
         */
        @Override
        public Scenario createBtsScenario2Run(final ScenarioStatusHandler scenarioListener , Boolean store) {
                return new BtsStatusScenario(connection, scenarioListener, store, messageType);
        }

        /**
         * The spec alone configures the battery backup; no messageType is passed.
         */
        @Override
        public Scenario createBatteryBackup(BatteryBackupSpec spec) {
                return new BatteryBackupScenario(connection, spec);
        }

        /**
         * Single-target fetch with messageType as the last argument.
         */
        @Override
        public Scenario createStatusInvestigationDataFetch(FrequencyDifferenceQuery singleTargetQuery) {
            return new FrequencyDifferenceFetchScenario(connection,singleTargetQuery, messageType);
        }

        /**
         * Adds the current name, which comes after messageType.
         */
        @Override
        public Scenario createStatusInvestigationDataFetch(FrequencyDifferenceQuery singleTargetQuery, String currentName) {
            return new FrequencyDifferenceFetchScenario(connection,singleTargetQuery, messageType, currentName);
        }

	/**
	 * The listener-only createFileTransfer builds a SoftwareTransferScenario, not the
	 * FileTransferScenario of the other two overloads.
	 */
	@Override
	public Scenario createFileTransfer(FileTransferListener fileTransferListener) {
		return new SoftwareTransferScenario( connection, fileTransferListener, messageType );
	}

	/**
	 * reset is a boxed Boolean passed to ResetFlagScenario, so null can get through.
	 */
	@Override
	public Scenario createResetRequest(ScenarioStatusHandler resultCallback, Boolean reset) {
		 return new ResetFlagScenario( connection, resultCallback, reset, messageType);
	}

	/**
	 * Plain ResetScenario from the result callback and destination.
	 */
	@Override
	public Scenario createResetRequest(ScenarioStatusHandler resultCallback) {
                 return new ResetScenario( connection, resultCallback , messageType);
        }

	/**
	 * Passes -1 as testDuplicate, the value the next overload takes from its caller.
	 */
	@Override
	public Scenario createResetRequest(ScenarioStatusHandler resultCallback, boolean clean, boolean report, boolean reflash, boolean reset) {
	    return new ResetOptionsScenario( connection, resultCallback , messageType, clean, report, reflash, reset, -1 );
	}

	/**
	 * Forwards the four flags in order and then the caller's testDuplicate.
	 */
	@Override
	public Scenario createResetRequest(ScenarioStatusHandler resultCallback, boolean clean, boolean report, boolean reflash, boolean reset, int testDuplicate) {
            return new ResetOptionsScenario( connection, resultCallback , messageType, clean, report, reflash, reset, testDuplicate );
        }

	/**
	 * Same class as the callback-only overload, with testDuplicate placed before messageType.
	 */
	@Override
	public Scenario createResetRequest(ScenarioStatusHandler resultCallback, int testDuplicate) {
            return new ResetScenario( connection, resultCallback , testDuplicate, messageType);
        }
	
	/**
	 * The controller spec and destination build a BtsQueryScenario.
	 */
	@Override
	public Scenario createBTSQueryOperation(ScenarioController spec){
		return new BtsQueryScenario( connection, spec, messageType);		
	}

	/**
	 * Shares the createRfTestRun name with the RfTestScenario builders but builds a
	 * CabinetTestScenario. The VSWR limit and the three limits are forwarded unchanged.
	 */
	@Override
	public Scenario createRfTestRun(com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioListener testFlowManager, int ctr,
	                                boolean twoSectors, int cellType, int duplexType, int channelJumperType,
	                                int vswrLimit, int firstLimit, int secondLimit, int thirdLimit) {
		return new CabinetTestScenario( connection, testFlowManager, ctr, twoSectors, cellType, duplexType,
		        channelJumperType, vswrLimit, firstLimit, secondLimit, thirdLimit, messageType);
	}
	
	/**
	 * FileOperationLimitScenario with one action timeout and no messageType.
	 */
	@Override
	public Scenario createGetFiles(FileOperationSpec jobDetails, int ctr, long actionTimeout) {
		return new FileOperationLimitScenario( connection, jobDetails, ctr, actionTimeout);
	}
	
	/**
	 * Two separate timeout delays replace the single action timeout of the previous overload.
	 */
	@Override
	public Scenario createGetFiles(FileOperationSpec jobDetails, int cyclePart, long resumeTimeoutDelay, long postFailTimeoutDelay) {
		return new FileOperationLimitScenario( connection, jobDetails, cyclePart, resumeTimeoutDelay, postFailTimeoutDelay);
	}
	
	/**
	 * Fetch type and result target only, with messageType last.
	 */
	@Override
	public Scenario createGetFiles(FileOperationTarget fetchType, int resultTargetType) {
		return new FileTransfer( connection, fetchType, resultTargetType, messageType);
	}
	
	/**
	 * Adds ctr and a part id after messageType.
	 */
	@Override
	public Scenario createGetFiles(FileOperationTarget fetchType, int resultTargetType, int ctr, int partId) {
		return new FileTransfer( connection, fetchType, resultTargetType, messageType, ctr, partId);
	}	
	
	/**
	 * The qualifier sits between fetch type and result target, which keeps this three-int call
	 * distinct from the two-int overload.
	 */
	@Override
	public Scenario createGetFiles(FileOperationTarget fetchType, int qualifier, int resultTargetType) {
		return new FileTransfer( connection, fetchType, qualifier, resultTargetType, messageType);
	}		
	
	/**
	 * Adds a fetch type int and a file name, and passes no messageType.
	 */
	@Override
	public Scenario createGetFiles(FileOperationTarget fileOperationTarget, int fetchType, String efileFileName, int qualifier, int resultTargetType) {
		return new FileTransfer( connection, fileOperationTarget, fetchType, efileFileName, qualifier, resultTargetType);
	}	
	
	/**
	 * Passes true for the boolean that the other createOperation overloads take from the caller.
	 */
	@Override
	public Scenario createOperation(FileOperationOptions jobDef, int ctr, String value) {
		return new FileOperationRequest( connection, jobDef, ctr, value, true, messageType); 
	}
	
	/**
	 * Supplies -1L for the long that the eight-argument overload takes as value6.
	 */
	@Override
	public Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, boolean value2,
									String value3, String value4, String value5) {
		return new FileOperationRequest( connection, jobDef, ctr, value1, value2,
										 value3, value4, value5, -1L, messageType); 
	}
    
    /**
     * Boxed Boolean value2 and two ints select a different FileOperationRequest constructor. No
     * messageType is passed.
     */
    @Override
	public Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, Boolean value2, int value3, int value4) {
		return new FileOperationRequest( connection, jobDef, ctr, value1, value2, value3, value4);
	}
	
	/**
	 * Forwards all values including value6 unchanged, with messageType last.
	 */
	@Override
    public Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, boolean value2,
									String value3, String value4, String value5, long value6) {
    	return new FileOperationRequest( connection, jobDef, ctr, value1, value2,
										 value3, value4, value5, value6, messageType); 
    }	

    /**
     * Shortest createOperation that still lets the caller pick the boolean.
     */
    @Override
    public Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, boolean value2) {
    	return new FileOperationRequest( connection, jobDef, ctr, value1, value2, messageType); 
    }


	/**
	 * The upload file and listener go to AntennaFileScenario with the current destination.
	 */
	@Override
	public Scenario createManualAntennaOperationSoftwareUpdate(FileTransferListener fileTransferListener,
			final File fileToUpload) {
		return new AntennaFileScenario(connection, fileTransferListener, fileToUpload, messageType);
	}

    /**
     * HwCommandScenario has three constructors, chosen here by argument types. This one takes a
     * transaction id and a CPRI type string.
     */
    @Override
	public Scenario createSet(ScenarioListener testFlowManager, int transactionId, String cpriType) {
    	return new HwCommandScenario(connection, testFlowManager, transactionId, cpriType, messageType);
    }	

    /**
     * Transaction id only, so the int constructor is chosen.
     */
    @Override
    public Scenario createStart(ScenarioListener testFlowManager, int transactionId) {
        return new HwCommandScenario(connection, testFlowManager, transactionId, messageType);
    }

	/**
	 * A unit number string selects the String constructor instead of the int one.
	 */
	@Override
	public Scenario createStop(ScenarioListener testFlowManager, String unitNumber) {
		return new HwCommandScenario(connection, testFlowManager, unitNumber, messageType);
	}

	/**
	 * Controller and its Options go to HwScenario.
	 */
	@Override
	public Scenario createReset(HwScenarioController scenarioController, HwScenarioController.Options options) {
            return new HwScenario( connection, scenarioController, options, messageType);
	}

	/**
	 * The transaction id is a String here, not an int as in most other builders.
	 */
	@Override
	public Scenario createTrsCall(TrsTarget target, String transactionId) {
		return new TrsScenario( connection, target, transactionId, messageType);
	}

	/**
	 * The retry flag and a String transaction id are forwarded to BtsHwScenario.
	 */
	@Override
	public final Scenario createHwAction(ScenarioCallback testTarget, boolean retryOnFailure, String transactionID) {
		return new BtsHwScenario(connection,  testTarget, retryOnFailure, transactionID, messageType);
	}

	/**
	 * The function name and option object go with the subject to HwSubjectScenario.
	 */
	@Override
	public Scenario createHWCOperation(HwSubject testTarget, int transactionID, String functionName, HwSubjectOptions params) {
	    return new HwSubjectScenario( connection, testTarget, transactionID, functionName, params, messageType);
	}	

	/**
	 * Passes false for onlySingleTarget, the flag the next overload takes from its caller.
	 */
	@Override
	public Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve, List<String> targetDirectories) {
	    return new TechLogDownloadScenario(connection, logType, observer, currentDate, unused, preserve, targetDirectories, false, messageType);
	}

	/**
	 * Forwards onlySingleTarget along with the list of target directories.
	 */
	@Override
	public Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve, List<String> targetDirectories, boolean onlySingleTarget) {
	    return new TechLogDownloadScenario(connection, logType, observer, currentDate, unused, preserve, targetDirectories, onlySingleTarget, messageType);
	}

	/**
	 * No directory list; false is passed for onlySingleTarget.
	 */
	@Override
	public Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve) {
	    return new TechLogDownloadScenario(connection, logType, observer, currentDate, unused, preserve, false, messageType);
	}

	/**
	 * No directory list; the caller's onlySingleTarget is forwarded.
	 */
	@Override
	public Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve, boolean onlySingleTarget) {
	    return new TechLogDownloadScenario(connection, logType, observer, currentDate, unused, preserve, onlySingleTarget, messageType);
	}

	/**
	 * Same inputs as the directory-list fetch, minus preserve, but builds a TechLogFileScenario.
	 */
	@Override
	public Scenario createTechLogFilter(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, List<String> targetDirectories, boolean onlySingleTarget) {
	    return new TechLogFileScenario(connection, logType, observer, currentDate, unused, targetDirectories, onlySingleTarget,  messageType);
	}

    /**
     * Request-object form of createTechLogFilter, still a TechLogFileScenario.
     */
    @Override
    public Scenario createTechLogFilter(final TechLogRequest jobDef) {
        return new TechLogFileScenario(connection, jobDef, messageType);
    }

    /**
     * With a predicate, a TechLogFilterScenario is built instead and receives it as its last
     * argument.
     */
    @Override
    public Scenario createTechLogFilter(final TechLogRequest jobDef, BiPredicate<String, Integer> testProbe) {
        return new TechLogFilterScenario(connection, jobDef, messageType, testProbe);
    }

    /**
     * Builds the same TechLogFilterScenario class as the predicate overload, but without a
     * predicate.
     */
    @Override
    public Scenario createTechLogFilterAndDownload(final TechLogRequest jobDef) {
        return new TechLogFilterScenario(connection, jobDef, messageType);
    }

	/**
	 * The list of matching entries is passed as given with the request.
	 */
	@Override
	public Scenario createTechLogCommand(final TechLogKind request, List<TechLogFileEntry> matches) {
	    return new TechLogScenario(connection, request, matches, messageType);
	}

	/**
	 * Request-only tech-log action, built as a TechLogSimpleScenario.
	 */
	@Override
	public Scenario createHwAction(final TechLogKind request) {
	    return new TechLogSimpleScenario(connection, request, messageType);
	}

	/**
	 * Passes the fixed value 121 ahead of the list, so the caller cannot choose it.
	 */
	@Override
	public Scenario createTransferScript(FileOperationCallback callback, List<String> others) {
		return new FileOperationScenario(connection, callback, 121, others, messageType);
	}

	/**
	 * The listener alone configures the listing request.
	 */
	@Override
	public Scenario createTechLogListing(TechLogListener callback) {
		return new TechLogRequestScenario(connection, callback, messageType);
	}

	/**
	 * Uses the same fixed 121 as createTransferScript, here as FileTransfer's second argument. No
	 * messageType is passed.
	 */
	@Override
	public Scenario createHwAction(FileOperationTarget fetchType, String currentDate, File sourceLocation) {
		return new FileTransfer(connection, fetchType, 121 , currentDate, sourceLocation);
	}

        /**
         * The listener type is the sfpdatamonitoring ScenarioListener, named in full to set it
         * apart from the imported hwmanagement one.
         */
        @Override
        public Scenario createMeasurementMonitor(final com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioListener resultHandler) {
                return new SfpDataMonitoringScenario(connection, resultHandler, messageType);
        }

        /**
         * Monitors the given DU device ids with no port specified.
         */
        @Override
        public Scenario createAntennaDataFetching(List<Integer> duDeviceIds, StatusListener statusCallback) {
                return new VswrMonitor(connection, duDeviceIds, statusCallback, messageType);
        }

        /**
         * Adds a target port between the id list and the callback.
         */
        @Override
        public Scenario createAntennaDataFetching(List<Integer> duDeviceIds, int targetPort,StatusListener statusCallback) {
                return new VswrMonitor(connection, duDeviceIds, targetPort, statusCallback, messageType);
        }

        /**
         * Handler and task parameters build an HwRequestScenario.
         */
        @Override
        public Scenario createHwAction(HwController handler, HwParams task) {
                return new HwRequestScenario(connection, handler, task, messageType);
        }

	/**
	 * InitScenario receives only the listener; no messageType is passed.
	 */
	@Override
	public Scenario createHwAction(InitListener intent) {
		return new InitScenario(connection, intent);
	}

	/**
	 * Setup with only the options object and destination.
	 */
	@Override
	public Scenario createHwAction(SetupOptions context) {
		return new SetupScenario(connection,context, messageType);
	}

  	/**
  	 * The four flags follow messageType in the same order as the parameters.
  	 */
  	@Override
	public Scenario createHwAction(SetupOptions context, boolean unlockRadio, boolean setEnvelope, boolean configPA, boolean reconfigureInProgress) {
		return new SetupScenario(connection,context, messageType, unlockRadio, setEnvelope, configPA, reconfigureInProgress);
	}

	/**
	 * Manual software handling through SoftwareManagementScenario.
	 */
	@Override
	public Scenario createManualSoftwareOperation(SoftwareManagementListener callback) {
		return new SoftwareManagementScenario(connection, callback, messageType);
	}

	/**
	 * The id and random number strings are forwarded unchanged, and no messageType is passed.
	 */
	@Override
	public Scenario createAuthentication(AuthenticationRequest session, String aId, String aRandomNumber) {
		return new AuthenticationScenario(connection, session, aId, aRandomNumber);
	}

	/**
	 * The spec and options build a ServiceAccountScenario without messageType.
	 */
	@Override
	public Scenario createAntennaOperationIdentification(ServiceAccountSpec identityTemplate, ServiceAccountOptions attributes) {
		return new ServiceAccountScenario(connection, identityTemplate, attributes);
	}
	
	/**
	 * The enabled flag selects AcBackhaulToggleScenario.
	 */
	@Override
	public Scenario createAntennaOperationIdentification(AcBackhaulParams state, boolean enabled) {
		return new AcBackhaulToggleScenario(connection, state, enabled);
	}
	
	/**
	 * Pairing the params with options builds AcBackhaulScenario instead.
	 */
	@Override
	public Scenario createCombinedAntennaOperationIdentification(AcBackhaulParams backhaul, AcBackhaulOptions details) {
		return new AcBackhaulScenario(connection, backhaul, details);
	}

    /**
     * RaeSettingScenario from the setting and transaction id; no range is used.
     */
    @Override
    public Scenario createRaeOperation(RaeSetting configuration, int transactionId) {
        return new RaeSettingScenario(connection, configuration, transactionId);
    }

    /**
     * A RaeMode with a range selects RaeModeScenario.
     */
    @Override
    public Scenario createRaeOperation(RaeMode configuration, int transactionId, RaeRange range) {
        return new RaeModeScenario(connection, configuration, transactionId, range);
    }

    /**
     * A RaeSource adds a callback after the range.
     */
    @Override
    public Scenario createRaeOperation(RaeSource configuration, int transactionId, RaeRange range, final RaeCallback initiator) {
        return new RaeSourceScenario(connection, configuration, transactionId, range, initiator);
    }
	
	/**
	 * A RaeDevice takes start and stop steps after the range.
	 */
	@Override
	public Scenario createRaeOperation(RaeDevice configuration, int transactionId, RaeRange range, RaeStep initiator, RaeStep stop) {
            return new RaeDeviceScenario(connection, configuration, transactionId, range, initiator, stop);
        }	
	
	/**
	 * The config object alone builds a SelfTestScenario.
	 */
	@Override
	public Scenario createRemoteSelfTest(final SelfTestConfig spec) {
            return new SelfTestScenario(connection, spec);
        }
	
	/**
	 * The serial number string and listener build a RemoteSelfTestScenario.
	 */
	@Override
	public Scenario createRemoteSelfTest(TestListener observer, String serialNum) {
            return new RemoteSelfTestScenario(connection, observer, serialNum);
        }
		
	/**
	 * The result reporter alone builds a SelfTestResultScenario.
	 */
	@Override
	public Scenario createRemoteSelfTest(ResultReporter reporter) {
            return new SelfTestResultScenario(connection, reporter);
        }

	/**
	 * HwUnit task to HwUnitScenario, with no messageType.
	 */
	@Override
	public Scenario createHwAction(HwUnit task) {
		return new HwUnitScenario(connection, task);
	}

	/**
	 * HwDeviceSpec to HwDeviceScenario, with no messageType.
	 */
	@Override
	public Scenario createHwAction(HwDeviceSpec listener) {
		return new HwDeviceScenario(connection, listener);
	}

        /**
         * startRequest is forwarded with the controller to AcRetryScenario.
         */
        @Override
        public Scenario createACOperation(ConfigController initiator, boolean startRequest) {
                return new AcRetryScenario(connection, initiator, startRequest);
        }
  
	/**
	 * The parameters object goes with the controller to AcConfigScenario.
	 */
	@Override
	public Scenario enable8021XConfig(ConfigController initiator, AcConfigParams parameters) {
		return new AcConfigScenario(connection, initiator, parameters);
	}	

	/**
	 * The init listener builds an HwInitScenario.
	 */
	@Override
	public Scenario createInit(HwInitListener configuration) {
		return new HwInitScenario(connection, configuration);
	}

	/**
	 * Params and callback build a BtsInfoScenario, with no messageType.
	 */
	@Override
	public Scenario createBtsInfoQuery(BtsInfoParams params, BtsInfoCallback callback) {
		return new BtsInfoScenario(connection, params, callback);
	}

    /**
     * Filled once by the static block below during class initialization, which finishes before any
     * method here can run. The test-cycle builders index it from 0 to 21, each index used at least
     * once.
     */
    private static final String[] lookupStrings;
    /**
     * Public and static, so all instances share one counter, which starts at the int default of 0.
     * Only the createBtsPerformance overloads in this class read or write it.
     */
    public static int actionCounter;
    
    // Decodes the lookup strings with a repeating five-value XOR key.
    static {
       // Twenty-two entries, one for each lookupStrings index used by the builders.
       String[] encodedStrings = {
             "", "", "", "", "", "", "", "", "", "", "",
             "", "", "", "", "", "", "", "", "", "", ""
       };
       // Sized to the same 22, so every index the loop visits has a slot.
       String[] decodedStrings = new String[22];
       for (int index = 0; index < encodedStrings.length; index++) {
          // toCharArray returns a new array, so XORing it in place leaves the source string
          // unchanged.
          char[] chars = encodedStrings[index].toCharArray();
          for (int position = 0; position < chars.length; position++) {
             int key;
             // The key cycles every five characters: position 7 gives 7 % 5 = 2 and key 68, and
             // position 10 gives 0 and key 99.
             switch (position % 5) {
                case 0:
                   key = 99;
                   break;
                case 1:
                   key = 109;
                   break;
                case 2:
                   key = 68;
                   break;
                case 3:
                   key = 19;
                   break;
                // Covers the only remaining remainder, 4.
                default:
                   key = 56;
                   break;
             }
             // XOR with the same key is its own inverse, so applying the step twice at a given
             // position returns the original character.
             chars[position] = (char) (chars[position] ^ key);
          }
          // intern makes equal results share one String instance; the comparison in createBtsRun
          // still uses equals.
          decodedStrings[index] = new String(chars).intern();
       }
       // Assigned once after the loop, so the final field never refers to a partly filled array.
       lookupStrings = decodedStrings;
    }

}
