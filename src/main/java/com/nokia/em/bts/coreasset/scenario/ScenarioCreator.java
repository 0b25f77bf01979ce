/*
 * Declares one factory method per BTS operation, each returning a Scenario that the caller then
 * drives with start() and ends with stop(), which reports whether it was still running. Callers
 * pass in the listeners, callbacks and settings the operation needs, so the result type is the
 * same everywhere and only the arguments differ. Most operations come in several overloads that
 * add or swap trailing arguments, and Java picks among them at compile time from the static
 * argument types alone. Several parameter types share a simple name across scenario packages and
 * are told apart only by their package.
 */
package com.nokia.em.bts.coreasset.scenario;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaOperation;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.AntennaTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeCallback;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeDevice;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeMode;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeRange;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSetting;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeSource;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeStep;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeTarget;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.vswr.monitoring.StatusListener;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.AcConfigParams;
import com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams.ConfigController;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulOptions;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.AcBackhaulParams;
import com.nokia.em.bts.coreasset.scenario.authentication.AuthenticationRequest;
import com.nokia.em.bts.coreasset.scenario.batterybackup.BatteryBackupSpec;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsCallback;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsProbe;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestSession;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioStatusHandler;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestConfig;
import com.nokia.em.bts.coreasset.scenario.btstests.rftest.TestStep;
import com.nokia.em.bts.coreasset.scenario.commissioning.CommissioningCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationCallback;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationOptions;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationSpec;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileOperationTarget;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceListener;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceQuery;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceRequest;
import com.nokia.em.bts.coreasset.scenario.frequencydifferencedata.FrequencyDifferenceTarget;
import com.nokia.em.bts.coreasset.scenario.gpsmanagement.GpsTarget;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwCellListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwDeviceSpec;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwInitListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.BtsController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwParams;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwResultHandler;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwScenarioController;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioCallback;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSubject;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwSubjectOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HwUnit;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.InitListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.ScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.SetupOptions;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsTarget;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceStateListener;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceOptions;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceRequest;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceSelector;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.ResultReporter;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.SelfTestConfig;
import com.nokia.em.bts.coreasset.scenario.remoteselftest.TestListener;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountOptions;
import com.nokia.em.bts.coreasset.scenario.serviceaccount.ServiceAccountSpec;
import com.nokia.em.bts.coreasset.scenario.setrnd.ScenarioHandler;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoCallback;
import com.nokia.em.bts.coreasset.scenario.getbtsinfodata.BtsInfoParams;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.ResultCallback;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.SoftwareManagementListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileEntry;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogKind;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogListener;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogRequest;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogType;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BiPredicate;

/**
 * Creates the Scenarios that communicate with the BTS.
 * 
 * @see ScenarioFactory
 */
public interface ScenarioCreator {

	Scenario createCommissioning(CommissioningCallback callback);

	/**
	 * The three createStatusInvestigationData overloads share the FrequencyDifferenceRequest
	 * entity and its nested Kind and Callback types; this one adds the nested Options at the end,
	 * and the last puts a String name between kind and callback.
	 */
	Scenario createStatusInvestigationData(FrequencyDifferenceRequest entity, FrequencyDifferenceRequest.Kind kind, FrequencyDifferenceRequest.Callback callback, FrequencyDifferenceRequest.Options options);

	Scenario createStatusInvestigationData(FrequencyDifferenceRequest entity, FrequencyDifferenceRequest.Kind kind, FrequencyDifferenceRequest.Callback callback);

	Scenario createStatusInvestigationData(FrequencyDifferenceRequest entity, FrequencyDifferenceRequest.Kind kind, String name, FrequencyDifferenceRequest.Callback callback);

	/**
	 * subUnit and index are two adjacent ints, so swapping them still compiles; Direction and
	 * Trigger are nested types of BtsController.
	 */
	Scenario createHwOperation(BtsController entity, BtsController.Direction kind, int subUnit, int index, BtsController.Trigger callback);

	Scenario createHardwareReset(HwResultHandler resultHandler, boolean disconnect);

	/**
	 * Uses the fully qualified gpsmanagement ScenarioReporter, because the simple name
	 * ScenarioReporter in this file already means the imported btstests type used by
	 * createBtsTestReport and createTestCall.
	 */
	Scenario createGpsOperation(com.nokia.em.bts.coreasset.scenario.gpsmanagement.ScenarioReporter reporter, int transactionId, boolean useSitesinUnlock);

	Scenario createDefaultGpsOperation(GpsTarget target, int transactionId);

	Scenario createRaeRequest(RaeTarget target, int transactionId);

	/**
	 * Takes the same date, cycle and long-to-long ranges map as the first TechLogFetchRequest
	 * constructor; the two-argument overload further down takes the date alone, like that class's
	 * date-only constructor.
	 */
	Scenario createTechLogFetch(TechLogFileEntry target, String currentDate, int currentCycle, Map<Long, Long> ranges);

	/**
	 * Its int transaction id and list of TechLogEntry values line up with the second
	 * TechLogFetchRequest constructor.
	 */
	Scenario createTechLogDeletion(TechLogFileEntry target, int transactionId, List<TechLogEntry> entries);

	Scenario createTechLogFetchRequest(TechLogFileEntry target);

	Scenario createTechLogFetch(TechLogFileEntry target, String currentDate);

	/**
	 * createTechLogOperation exists with and without a list of integer functional areas; with it,
	 * the arguments are the same entry, date and list that TechLogSetupRequest carries.
	 */
	Scenario createTechLogOperation(TechLogFileEntry target, String currentDate);

	Scenario createTechLogOperation(TechLogFileEntry target, String currentDate, List<Integer> functionalAreas);

	Scenario createSetRndOperation(ScenarioHandler handler, String name);

	Scenario createSetRndOperation(ScenarioHandler handler, String first, List<Integer> second);

	Scenario createAsetRequest(AntennaTarget target, int requestId);

	/**
	 * The two createAsetOperation overloads differ in their trailing values, two floats or one
	 * boolean, so int literals such as (t, 1, 5, 6) widen into the float form, while (t, 1, true)
	 * selects the boolean one.
	 */
	Scenario createAsetOperation(AntennaTarget target, int requestId, float milliDegrees, float milliAzimuthDegrees);

	Scenario createAsetOperation(AntennaTarget target, int requestId, boolean enable);

	/**
	 * A call with null for both trailing values reaches only this overload, since a primitive
	 * float cannot take null; two float values such as 1.5f and 2.5f pick the float, float
	 * overload below without boxing.
	 */
	Scenario createAntennaUpdate(AntennaOperation operation, int requestId, Float vswr, Byte[] alarmState);

	Scenario createAntennaUpdate(AntennaOperation operation, int requestId, float deviationFromYin, float deviationFromYang);

	Scenario createAntennaPairOperation(AntennaOperation operation, int requestId, int antennaDeviceId);

	Scenario createAntennaPairOperation(AntennaOperation operation, int requestId, int antennaDeviceId, float mechTilt);

	/**
	 * Each createBtsPerformance overload prepends one more leading argument, first a
	 * PerformanceSelector, then PerformanceOptions, keeping the same five trailing ones; filenames
	 * is a raw Map, so the compiler checks neither its key nor its value types.
	 */
	Scenario createBtsPerformance(PerformanceRequest fetchRequest, FileTransferListener fileHandler, final String basePath, Map filenames, boolean removeLocal);

	Scenario createBtsPerformance(PerformanceSelector fileFilter, PerformanceRequest fetchRequest, FileTransferListener fileHandler, final String basePath, Map filenames, boolean removeLocal);

	Scenario createBtsPerformance(PerformanceOptions options, PerformanceSelector fileFilter, PerformanceRequest fetchRequest, FileTransferListener fileHandler, final String basePath, Map filenames, boolean removeLocal);

	Scenario createFrequencyDifferenceSave(FrequencyDifferenceListener listener, FileTransferListener fileHandler);

	Scenario createFrequencyDifferenceSave(FrequencyDifferenceListener listener, FileTransferListener fileHandler, String clId, String userLabel);

	/**
	 * final on a parameter of an interface method is not part of the signature, so an
	 * implementation may still declare and reassign fileToUpload freely; the next overload adds a
	 * ResultCallback, and a later createFileTransfer takes the listener alone.
	 */
	Scenario createFileTransfer(FileTransferListener fileTransferHandler, final File fileToUpload, boolean resumeOk);

	Scenario createFileTransfer(FileTransferListener fileTransferHandler , ResultCallback callback, final File fileToUpload, boolean resumeOk);

	Scenario createSoftwareListRequest(FileTransferListener fileTransferHandler);

	/**
	 * The five licence methods all take a LicenceStateListener first and differ only in what
	 * follows: a key or id string, a long timoutMillis, or nothing at all in RequestLicences.
	 */
	Scenario createBTSLicenceVerification(LicenceStateListener listener, String iActivationKey);

	Scenario createAutomaticLicenseDownload(LicenceStateListener listener, long timoutMillis);

	Scenario initLicenceManagementFromAxm(LicenceStateListener listener, String norpId);

	Scenario RequestLicences(LicenceStateListener listener);

	Scenario createManualLicenseDownload(LicenceStateListener listener, String iLicenceKey);

	Scenario createStatusInvestigationListFetch(FrequencyDifferenceTarget target);

	/**
	 * Adds an int fileNameLimit and a String excludePattern to the same FrequencyDifferenceTarget
	 * the one-argument form takes.
	 */
	Scenario createStatusInvestigationListFetch(FrequencyDifferenceTarget target, int fileNameLimit, String excludePattern);

	Scenario createStatusInvestigationListCleanup(FrequencyDifferenceTarget target);

	Scenario createStatusInvestigationDeletion(FrequencyDifferenceTarget target, int transactionId);

	/**
	 * Keeps the transaction id and adds a second int, operationTransId, plus a name; both ids are
	 * ints, so passing them in the wrong order still compiles.
	 */
	Scenario createStatusInvestigationDeletion(FrequencyDifferenceTarget target, int transactionId, int operationTransId, String name);

	/**
	 * The createBtsTest family takes ctr as a float here and in the filename overload but as an
	 * int in createBtsTestWithoutCycleID; its Vector parameters are raw, so element types go
	 * unchecked at compile time.
	 */
	Scenario createBtsTest(BtsTestReporter scenarioListener, int storeSettings, float ctr, Vector testNames, Vector loadParams, Vector storeParams, Vector actionParams, Vector dataParams, boolean exclude, String loadDirectory, int loadCounter, int testCycleId);

	Scenario createBtsTest(BtsTestReporter scenarioListener, int storeSettings, float ctr, Vector filenames, boolean exclude, String loadDirectory, int loadCounter, int testCycleId, String taskName);

	/**
	 * Matches the filename createBtsTest overload above except that it takes no ctr.
	 */
	Scenario createBtsStoreOnlyTest(BtsTestReporter scenarioListener, int storeSettings, Vector filenames, boolean exclude, String loadDirectory, int loadCounter, int testCycleId, String taskName);

	/**
	 * Drops both ctr and exclude from the filename form but keeps storeSettings, loadDirectory,
	 * loadCounter, testCycleId and taskName in the same order.
	 */
	Scenario createBtsTest(BtsTestReporter scenarioListener, int storeSettings, Vector filenames, String loadDirectory, int loadCounter, int testCycleId, String taskName);

	Scenario createBtsTestWithoutCycleID(BtsTestReporter scenarioListener, Vector testNames, int ctr, String loadDirectory, int loadCounter, int testNumber, String taskName);

	Scenario createBtsTest(BtsCallback callback, String name, int transactionId);

	/**
	 * ScenarioReporter here is the imported btstests type, and Level is a type nested in it.
	 */
	Scenario createBtsTestReport(ScenarioReporter callback, ScenarioReporter.Level testType, String reportName);

	/**
	 * The two createRfTestRun overloads with TestConfig differ only in taking a list of TestStep
	 * or a single one; a third, further down, takes a cabinettests ScenarioListener followed by
	 * one boolean and eight ints instead.
	 */
	Scenario createRfTestRun(TestConfig testRunSettings, TestConfig.Kind testName, List<TestStep> testParams);

	Scenario createRfTestRun(TestConfig testRunSettings, TestConfig.Kind testName, TestStep testParams);

	Scenario createTestCall(ScenarioReporter callback, long idWaitTime, String location);

	Scenario createCentralTestCall(BtsProbe siteConfig);

	Scenario createBtsConfiguration(BtsTestReporter scenarioReporter, BtsTestSession btsTestSession);

	/**
	 * The two createBtsRun overloads differ in arity, seven against six arguments, and in order:
	 * this one takes ctr before testCycleID, the other takes transactionID before ctr, so an int
	 * in the wrong slot compiles silently.
	 */
	Scenario createBtsRun(BtsTestReporter reporter, BtsCallback callback, int ctr, int testCycleID, int testNumber, long reportInterval, int applyPendingChanges);

	Scenario createHWC(HwCellListener testTarget, int transactionID);

	Scenario createBtsRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int transactionID, int ctr, String loadDirectory, int loadCounter);

	/**
	 * createSingleBtsTest grows from six arguments by a trailing appendData, by a duration and
	 * name, or by all three; as each arity from six to nine has exactly one overload, the argument
	 * count alone selects.
	 */
	Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay);

	Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, boolean appendData);

	Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, int duration, String name);

	Scenario createSingleBtsTest(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, int duration, String name, boolean appendData);

	/**
	 * This threshold overload and the timeout overload below both take seven arguments, and Java
	 * prefers the timeout one whenever both fit because long widens to float but not back, so
	 * createFtaTestCycle(l, 1, 2, 3, 4L, 5, 6L) reaches the timeout form and only a float sixth
	 * argument such as 5f reaches this one.
	 */
	Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, float threshold, long postDelay);

	Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, float threshold, long postDelay, boolean appendData);

	/**
	 * createBtsTestCycle has no threshold form but repeats the tails of createFtaTestCycle:
	 * appendData, timeout, and timeout with subTestCycles and sectorID; its three-argument forms
	 * further down replace all timing values with a name and, optionally, an int delay instead of
	 * a long.
	 */
	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay);

	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, boolean appendData);

	Scenario createFtaTestRun(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay);

	Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout);

	Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, boolean appendData);

	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles, String sectorID);

	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles,String sectorID, boolean appendData);

	Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles, String sectorID);

	Scenario createFtaTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, int subTestCycles, String sectorID, boolean appendData);

	/**
	 * Has the same arity as the appendData form above and differs only in the last type, so a
	 * boolean literal picks appendData while a long or int widens into timeout.
	 */
	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout);

	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, int testCycleID, int storeTimeMs, long delay, long postDelay, long timeout, boolean appendData);

	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, String name);

	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, String name, int delay);

	Scenario createBtsTestCycle(BtsTestReporter scenarioListener, int ctr, String name, int delay, int usersPerCell, String suffix);

	/**
	 * createBtsTestRun grows from six arguments by storeTimeMs and then to thirteen; in the long
	 * form postInactivity, postActiveTime and postDelay are adjacent ints, with postDelay an int
	 * here though a long in the test-cycle methods.
	 */
	Scenario createBtsTestRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int ctr, String name, int stepSize, int delay);

	Scenario createBtsTestRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int ctr, String name, int stepSize, int delay, int storeTimeMs);

	/**
	 * createHwAction has ten overloads told apart only by parameter types, from this Map<String,
	 * Object> of settings to single HwUnit, HwDeviceSpec, InitListener, SetupOptions or
	 * TechLogKind arguments; a bare null passed to a one-argument form can match several of them,
	 * and a cast picks one.
	 */
	Scenario createHwAction(Map<String, Object> settings);

	Scenario createBtsTestRun(BtsTestReporter scenarioListener, BtsCallback testFlowManager, int ctr, String name, int stepSize, int delay, int storeTimeMs, boolean skipFirstReverse, int extraName, int postInactivity, int postActiveTime, int postDelay, String suffix);

	/**
	 * store is a boxed Boolean, so a caller can pass null here, which a primitive boolean would
	 * reject.
	 */
	Scenario createBtsScenario2Run(final ScenarioStatusHandler scenarioListener , Boolean store);

	Scenario createBatteryBackup(BatteryBackupSpec spec);

	Scenario createStatusInvestigationDataFetch(FrequencyDifferenceQuery singleTargetQuery);

	Scenario createStatusInvestigationDataFetch(FrequencyDifferenceQuery singleTargetQuery, String currentName);

	Scenario createFileTransfer(FileTransferListener fileTransferListener);

	/**
	 * The five createResetRequest overloads resolve as follows: (h, true) boxes into this Boolean
	 * form, (h, 3) takes the int testDuplicate form without boxing, and (h, null) fits only this
	 * form; the four-boolean form gains testDuplicate as a sixth argument in its longer twin.
	 */
	Scenario createResetRequest(ScenarioStatusHandler resultCallback, Boolean reset);

	Scenario createResetRequest(ScenarioStatusHandler resultCallback);

	Scenario createResetRequest(ScenarioStatusHandler resultCallback, boolean clean, boolean report, boolean reflash, boolean reset);

	Scenario createResetRequest(ScenarioStatusHandler resultCallback, boolean clean, boolean report, boolean reflash, boolean reset, int testDuplicate);

	Scenario createResetRequest(ScenarioStatusHandler resultCallback, int testDuplicate);

	Scenario createBTSQueryOperation(ScenarioController spec);

	Scenario createRfTestRun(com.nokia.em.bts.coreasset.scenario.cabinettests.ScenarioListener testFlowManager, int ctr, boolean twoSectors, int cellType, int duplexType, int channelJumperType, int vswrLimit, int firstLimit, int secondLimit, int thirdLimit);

	/**
	 * The FileOperationSpec forms of createGetFiles differ in count: one long actionTimeout after
	 * ctr, or a cyclePart followed by two long delays.
	 */
	Scenario createGetFiles(FileOperationSpec jobDetails, int ctr, long actionTimeout);

	Scenario createGetFiles(FileOperationSpec jobDetails, int cyclePart, long resumeTimeoutDelay, long postFailTimeoutDelay);

	/**
	 * In the FileOperationTarget forms resultTargetType moves: second with two or four arguments,
	 * third with three, and fifth in the form that also takes a fetchType and file name; as all
	 * are ints, a misplaced one still compiles.
	 */
	Scenario createGetFiles(FileOperationTarget fetchType, int resultTargetType);

	Scenario createGetFiles(FileOperationTarget fetchType, int resultTargetType, int ctr, int partId);

	Scenario createGetFiles(FileOperationTarget fetchType, int qualifier, int resultTargetType);

	Scenario createGetFiles(FileOperationTarget fileOperationTarget, int fetchType, String efileFileName, int qualifier, int resultTargetType);

	/**
	 * createOperation keeps jobDef, ctr and a first String, then varies: a primitive boolean in
	 * three forms, a boxed Boolean with two ints in another, and the seven- and eight-argument
	 * forms differ only by a trailing long value6.
	 */
	Scenario createOperation(FileOperationOptions jobDef, int ctr, String value);

	Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, boolean value2, String value3, String value4, String value5);

	Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, Boolean value2, int value3, int value4);

	Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, boolean value2, String value3, String value4, String value5, long value6);

	Scenario createOperation(FileOperationOptions jobDef, int ctr, String value1, boolean value2);

	Scenario createManualAntennaOperationSoftwareUpdate(FileTransferListener fileTransferListener, final File fileToUpload);

	/**
	 * createSet, createStart and createStop use the imported hwmanagement ScenarioListener, not
	 * the cabinettests or sfpdatamonitoring types of the same simple name taken by createRfTestRun
	 * and createMeasurementMonitor.
	 */
	Scenario createSet(ScenarioListener testFlowManager, int transactionId, String cpriType);

	Scenario createStart(ScenarioListener testFlowManager, int transactionId);

	Scenario createStop(ScenarioListener testFlowManager, String unitNumber);

	Scenario createReset(HwScenarioController scenarioController, HwScenarioController.Options options);

	/**
	 * createTrsCall and the ScenarioCallback form of createHwAction take their transaction id as a
	 * String, unlike the int ids elsewhere in this interface.
	 */
	Scenario createTrsCall(TrsTarget target, String transactionId);

	Scenario createHwAction(ScenarioCallback testTarget, boolean retryOnFailure, String transactionID);

	Scenario createHWCOperation(HwSubject testTarget, int transactionID, String functionName, HwSubjectOptions params);

	/**
	 * The four TechLogType forms of createTechLogFetch combine two optional extras, a list of
	 * target directories and an onlySingleTarget flag; the parameter named unused sits in every
	 * form and must still be passed.
	 */
	Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve, List<String> targetDirectories);

	Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve, List<String> targetDirectories, boolean onlySingleTarget);

	Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve);

	Scenario createTechLogFetch(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, boolean preserve, boolean onlySingleTarget);

	/**
	 * The first createTechLogFilter takes the values of the fetch form with both extras, minus
	 * preserve; the other two take a TechLogRequest, which here is the imported techlogfiles type
	 * rather than the message class of that name, and the last adds a BiPredicate over a String
	 * and an Integer.
	 */
	Scenario createTechLogFilter(final TechLogType logType, FileTransferListener observer, String currentDate, String unused, List<String> targetDirectories, boolean onlySingleTarget);

	Scenario createTechLogFilter(final TechLogRequest jobDef);

	Scenario createTechLogFilter(final TechLogRequest jobDef, BiPredicate<String, Integer> testProbe);

	Scenario createTechLogFilterAndDownload(final TechLogRequest jobDef);

	/**
	 * createTechLogCommand and the TechLogKind form of createHwAction share the TechLogKind
	 * request type; only the former also takes a list of matching file entries.
	 */
	Scenario createTechLogCommand(final TechLogKind request, List<TechLogFileEntry> matches);

	Scenario createHwAction(final TechLogKind request);

	Scenario createTransferScript(FileOperationCallback callback, List<String> others);

	Scenario createTechLogListing(TechLogListener callback);

	Scenario createHwAction(FileOperationTarget fetchType, String currentDate, File sourceLocation);

	Scenario createMeasurementMonitor(final com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.ScenarioListener resultHandler);

	/**
	 * Both createAntennaDataFetching forms take a list of Integer duDeviceIds first; the second
	 * inserts an int targetPort before the StatusListener.
	 */
	Scenario createAntennaDataFetching(List<Integer> duDeviceIds, StatusListener statusCallback);

	Scenario createAntennaDataFetching(List<Integer> duDeviceIds, int targetPort,StatusListener statusCallback);

	Scenario createHwAction(HwController handler, HwParams task);

	Scenario createHwAction(InitListener intent);

	/**
	 * The SetupOptions form of createHwAction also exists with four booleans after the options;
	 * with four adjacent booleans, any two can be swapped without the compiler noticing.
	 */
	Scenario createHwAction(SetupOptions context);

	Scenario createHwAction(SetupOptions context, boolean unlockRadio, boolean setEnvelope, boolean configPA, boolean reconfigureInProgress);

	Scenario createManualSoftwareOperation(SoftwareManagementListener callback);

	Scenario createAuthentication(AuthenticationRequest session, String aId, String aRandomNumber);

	/**
	 * The two createAntennaOperationIdentification overloads share only their name: one takes
	 * ServiceAccountSpec and ServiceAccountOptions from the serviceaccount package, the other
	 * AcBackhaulParams and a boolean; createCombinedAntennaOperationIdentification pairs
	 * AcBackhaulParams with AcBackhaulOptions.
	 */
	Scenario createAntennaOperationIdentification(ServiceAccountSpec identityTemplate, ServiceAccountOptions attributes);

	Scenario createAntennaOperationIdentification(AcBackhaulParams state, boolean enabled);

	Scenario createCombinedAntennaOperationIdentification(AcBackhaulParams backhaul, AcBackhaulOptions details);

	/**
	 * Each createRaeOperation form takes a different first type, RaeSetting, RaeMode, RaeSource or
	 * RaeDevice, plus the transaction id; all but this one add a RaeRange, and the last two add a
	 * RaeCallback or two RaeStep values.
	 */
	Scenario createRaeOperation(RaeSetting configuration, int transactionId);

	Scenario createRaeOperation(RaeMode configuration, int transactionId, RaeRange range);

	Scenario createRaeOperation(RaeSource configuration, int transactionId, RaeRange range, final RaeCallback initiator);

	Scenario createRaeOperation(RaeDevice configuration, int transactionId, RaeRange range, RaeStep initiator, RaeStep stop);

	Scenario createRemoteSelfTest(final SelfTestConfig spec);

	Scenario createRemoteSelfTest(TestListener observer, String serialNum);

	Scenario createRemoteSelfTest(ResultReporter reporter);

	Scenario createHwAction(HwUnit task);

	Scenario createHwAction(HwDeviceSpec listener);

	/**
	 * createACOperation and enable8021XConfig both take a ConfigController from the package whose
	 * ConfigResponseMessage marks it as one XmlMessageParser searches for incoming messages.
	 */
	Scenario createACOperation(ConfigController initiator, boolean startRequest);

	Scenario enable8021XConfig(ConfigController initiator, AcConfigParams parameters);

	Scenario createInit(HwInitListener configuration);

	/**
	 * BtsInfoParams and BtsInfoCallback come from the getbtsinfodata package, which also holds
	 * GetBtsInfoDataMessage and so is one of the packages XmlMessageParser searches for incoming
	 * messages.
	 */
	Scenario createBtsInfoQuery(BtsInfoParams params, BtsInfoCallback callback);
}
