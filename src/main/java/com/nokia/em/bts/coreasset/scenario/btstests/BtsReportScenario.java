/*
 * Runs a BTS test level as a staged exchange on a background task and saves its state into
 * snapshots. start launches StartTask, whose initialize sends the scenario, the RND setup and the
 * level parameters, waits for the reset, then sends start. Every step opens a fresh scenarioId,
 * blocks on one reply and reports a failure code to the ScenarioReporter. State and test level go
 * to the ScenarioController, which buildReport reads when a snapshot save writes the report file.
 * In snapshot mode initialize instead restores the reporter from a stored XML file.
 */
package com.nokia.em.bts.coreasset.scenario.btstests;

import static com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status.INITIALIZING_COMPLETED;
import static com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status.INITIALIZING_FAILED;
import static com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status.INITIALIZING_STARTED;
import static com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status.INITIALIZING_STOPPED;
import static com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status.RESETTING_FAILED;
import static com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status.RESETTING_STARTED;
import static com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status.RESETTING_STOPPED;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.AssetStateMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetStatusMessage2;
import com.nokia.em.bts.coreasset.message.RndSetupMessage;
import com.nokia.em.bts.coreasset.message.ScenarioAckMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCompletedMessage;
import com.nokia.em.bts.coreasset.message.ScenarioCreateMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioInfoMessage;
import com.nokia.em.bts.coreasset.message.ScenarioParamsMessage;
import com.nokia.em.bts.coreasset.message.ScenarioSendMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.coreasset.message.ScenarioStatusResponse;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Level;
import com.nokia.em.bts.coreasset.scenario.btstests.ScenarioReporter.Status;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TestParameter;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements SnapshotObserver so that sendScenario can add it as a snapshot listener once the BTS
 * acknowledges the scenario.
 */
public class BtsReportScenario extends TestScenarioBase implements Scenario, SnapshotObserver
{

  /**
   * Result id received from the BTS for the running test.
   */
  private long resultId = -1;

  /**
   * Shared by the start task and snapshot saving. initialize sets the state and test level, and
   * buildReport reads the state, test level, results, completed message and progress.
   */
  private ScenarioController controller = ScenarioController.create();

  private static final String PREFIX = decrypt("");

  private static final String SUFFIX = decrypt("");

  private static final int TIMEOUT = 10000;

  /**
   * Its test level string names the scenario in sendScenario, and its test level value selects the
   * parameter in sendLevelParams.
   */
  private Level level;

  /**
   * Only RndSetupMessage carries this destination; every other message here is built without one.
   */
  private Destination destination = Destination.BTS;

  /**
   * Constructor for the scenario instance
   * 
   * @param connection
   * @param reporter
   * @param level
   * @param scenarioName
   */
  public BtsReportScenario(BtsConnection connection, ScenarioReporter reporter, Level level, String scenarioName) {
    super(connection, reporter, scenarioName);
    this.level = level;
  }

  /**
   * Constructor for the scenario instance also getting a {@link Destination}
   * 
   * @param connection {@link BtsConnection}
   * @param reporter {@link ScenarioReporter}
   * @param level {@link Level}
   * @param scenarioName {@link String}
   * @param destination {@link Destination}
   */
  public BtsReportScenario(BtsConnection connection, ScenarioReporter reporter, Level level, String scenarioName, Destination destination) {
    super(connection, reporter, scenarioName);
    this.level = level;
    // Replaces the BTS default; the four-argument constructor keeps that default.
    this.destination = destination;
  }

  /**
   * @return the result id received from the BTS, -1 if none
   */
  public long getResultId() {
    return resultId;
  }

  /**
   * Starts the scenario asynchronously; fails if it is already active.
   */
  @Override
  public void start() {
    // Rejects a second start while the base class still reports the scenario as active.
    if (isActive()) {
      throw new IllegalStateException(strings[27]);
    }
    // The scenario is marked active before the task runs, so a start that races the first one is
    // also rejected.
    setActive(true);
    // initialize runs on the AsyncTask, so start returns at once, and outcomes reach only the
    // reporter and the controller.
    new StartTask().start();
  }

  /**
   * stop the scenario.
   */
  @Override
  public boolean stop() {
    // Only sets the flag. initialize checks it between steps and awaitResetState checks it inside
    // its loop, so a blocking receive still runs to its limit before the stop takes effect. Always
    // returns true.
    setStopped(true);
    return true;
  }

  /**
   * Activates the scenario handling.
   */
  final Object initialize() {
    // In snapshot mode nothing is sent to the BTS: the reporter is filled from the stored file and
    // true is returned.
    if (CoreAssetFactory.isSnapshotMode()) {
      logger.debug(strings[0]);
      loadSettings();
      return true;
    }
    reporter.startInitialization();
    controller.setState(INITIALIZING_STARTED);
    // Each isStopped check sits between two exchanges, so a stop never breaks off an exchange
    // halfway.
    if (isStopped()) {
      controller.setState(INITIALIZING_STOPPED);
      return false;
    }
    boolean scenarioSent = sendScenario(level.getTestLevelString());
    if (!scenarioSent) {
      controller.setState(INITIALIZING_FAILED);
      return scenarioSent;
    }
    if (isStopped()) {
      controller.setState(INITIALIZING_STOPPED);
      // A stop here comes before sendRndSetup has run, so resultId is still -1 when it is passed
      // on.
      sendTechLogRequest(resultId, false);
      return false;
    }
    boolean rndSetupSent = sendRndSetup();
    if (!rndSetupSent) {
      controller.setState(INITIALIZING_FAILED);
      // Once the scenario has been sent, every stop or failure in the initialising phase ends with
      // sendTechLogRequest, using the current resultId.
      sendTechLogRequest(resultId, false);
      return rndSetupSent;
    }
    if (isStopped()) {
      controller.setState(INITIALIZING_STOPPED);
      sendTechLogRequest(resultId, false);
      return false;
    }
    boolean levelParamsSent = sendLevelParams(level);
    if (!levelParamsSent) {
      controller.setState(INITIALIZING_FAILED);
      sendTechLogRequest(resultId, false);
      return levelParamsSent;
    }
    // Initialisation has succeeded, so the reporter and the controller move to the reset phase
    // before the next stop check.
    reporter.completeInitialization();
    controller.setState(INITIALIZING_COMPLETED);
    reporter.startReset();
    controller.setState(RESETTING_STARTED);
    if (isStopped()) {
      controller.setState(RESETTING_STOPPED);
      // From the reset phase on, stops and failures call runScenario instead of
      // sendTechLogRequest.
      runScenario(resultId, false);
      return false;
    }
    // Also true when a stop arrives during the wait; the check that follows turns that case into
    // RESETTING_STOPPED.
    boolean hasResetCompleted = awaitResetState();
    if (!hasResetCompleted) {
      controller.setState(RESETTING_FAILED);
      runScenario(resultId, false);
      return hasResetCompleted;
    }
    if (isStopped()) {
      controller.setState(RESETTING_STOPPED);
      runScenario(resultId, false);
      return false;
    }
    boolean startSent = sendStart();
    if (!startSent) {
      controller.setState(RESETTING_FAILED);
      runScenario(resultId, false);
    }
    // On success the controller stays at RESETTING_STARTED, and the boxed Boolean becomes the
    // AsyncTask's result.
    return startSent;
  }

  /**
   * Restores the scenario state from the stored XML file.
   */
  private void loadSettings() {
    // Without a server URL, only an error is logged and the reporter keeps its current content.
    URL serverUrl = CoreAssetFactory.getServerUrl();
    if (serverUrl == null) {
      logger.error(strings[60]);
      return;
    }
    // The path is the server URL's file part joined with DEFAULT_KEY separators and entries of the
    // string table.
    String path = serverUrl.getFile() + CoreAssetFactory.DEFAULT_KEY + strings[65] + CoreAssetFactory.DEFAULT_KEY + strings[61] + strings[58];
    org.w3c.dom.Node settingsRootElement = XmlTool.parse(path);
    // A null parse result ends the restore without any log entry.
    if (settingsRootElement == null) {
      return;
    }
    NodeList infoMessageNodes = settingsRootElement.getOwnerDocument().getElementsByTagName(strings[59]);
    for (int i = 0; i < infoMessageNodes.getLength(); i++) {
      Node messageNode = infoMessageNodes.item(i);
      // Each info node becomes one reporter entry. A node that fails to parse is logged and
      // skipped, so the remaining nodes still load.
      try {
        ScenarioInfoMessage msg = new ScenarioInfoMessage(0, messageNode);
        reporter.addEntry(msg.getText(), msg.getType());
      } catch (Exception e) {
        logger.warn(strings[63]);
      }
    }
    NodeList completedMessageNodes = settingsRootElement.getOwnerDocument().getElementsByTagName(strings[55]);
    // Only the first completed node is read, and only for its tech log.
    if (completedMessageNodes.getLength() > 0) {
      Node messageNode = completedMessageNodes.item(0);
      try {
        ScenarioCompletedMessage completedMsg = new ScenarioCompletedMessage(0, messageNode);
        reporter.setTechLog(completedMsg.getTechLog());
      } catch (Exception e) {
        logger.warn(strings[62]);
      }
    }
    // Test level, state and progress fall back to an empty text, NOT_STARTED and 0 when their
    // nodes are missing.
    String testLevelString = "";
    NodeList testLevelNode = settingsRootElement.getOwnerDocument().getElementsByTagName(strings[57]);
    if (testLevelNode.getLength() > 0) {
      testLevelString = testLevelNode.item(0).getTextContent();
    }
    Status state = Status.NOT_STARTED;
    NodeList stateNode = settingsRootElement.getOwnerDocument().getElementsByTagName(strings[64]);
    if (stateNode.getLength() > 0) {
      String stateString = stateNode.item(0).getTextContent();
      // Matches the enum's toString case-insensitively. There is no break, so if several constants
      // matched, the last would win; unknown text keeps NOT_STARTED.
      for (Status status : Status.values()) {
        if (status.toString().equalsIgnoreCase(stateString)) {
          state = status;
        }
      }
    }
    int progress = 0;
    NodeList progressNode = settingsRootElement.getOwnerDocument().getElementsByTagName(strings[56]);
    if (progressNode.getLength() > 0) {
      Node messageNode = progressNode.item(0);
      // The first progress node's text is parsed as an Integer; non-numeric text throws
      // NumberFormatException out of loadSettings.
      progress = new Integer(messageNode.getTextContent());
    }
    // All three values reach the reporter in one call, even when every node was missing.
    reporter.setStatus(testLevelString, state, progress);
  }

  /**
   * send scenario request to BTS
   * @param level
   * @return true, if success, false on failure
   */
  private boolean sendScenario(String level) {
    // Every exchange opens a new scenario id, and the reply is awaited on that id only.
    scenarioId = connection.createScenario();
    ScenarioSendMessage smsg = new ScenarioSendMessage(scenarioId, level);
    connection.sendToBTS(smsg);
    /**
     * await Ack.
     */
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
    // The order of checks matters: a bare AckMessage gives code 68, and any other reply that is
    // not a ScenarioAckMessage gives 28, including a null from the wait.
    if (response instanceof AckMessage) {
      logger.debug(strings[26]);
      reporter.failInitialization(68);
      return false;
    }
    if (!(response instanceof ScenarioAckMessage)) {
      logger.error(strings[25]);
      reporter.failInitialization(28);
      return false;
    }
    // The test level and the snapshot listener are set before the status check, so they stay set
    // even when the status is not 36.
    controller.setTestLevel(level);
    CoreAssetFactory.addSnapshotListener(this);
    ScenarioAckMessage ack = (ScenarioAckMessage) response;
    // Any status code other than 36 fails with code 37.
    if (ack.getStatusCode() != 36) {
      logger.error(strings[23]);
      reporter.failInitialization(37);
      return false;
    }
    logger.debug(strings[24]);
    return true;
  }

  /**
   * Send RND setup message to BTS and pick result id from response.
   * @return true, if success, false on failure
   */
  private boolean sendRndSetup() {
    scenarioId = connection.createScenario();
    RndSetupMessage smsg = new RndSetupMessage(scenarioId, scenarioName, destination);
    connection.sendToBTS(smsg);
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
    // Same reply order as sendScenario: an AckMessage gives 68, and anything other than a
    // ScenarioStatusResponse gives 28.
    if (response instanceof AckMessage) {
      logger.debug(strings[67]);
      reporter.failInitialization(68);
      return false;
    }
    if (!(response instanceof ScenarioStatusResponse)) {
      logger.error(strings[69]);
      reporter.failInitialization(28);
      return false;
    }
    ScenarioStatusResponse statusResponse = (ScenarioStatusResponse) response;
    Map parameters = statusResponse.getParameters();
    // The parameter map must hold key 427L. Its value is cast to Long, so a value of another type
    // throws ClassCastException.
    if (!parameters.containsKey(427L)) {
      logger.error(strings[66]);
      reporter.failInitialization(28);
      return false;
    }
    // This is the only place resultId leaves -1; the later sendTechLogRequest and runScenario
    // calls use this value.
    resultId = (Long) statusResponse.getParameters().get(427L);
    logger.debug(strings[68] + resultId);
    return true;
  }

  /**
   * Sends the selected test level as a parameter to the BTS.
   * @return true, if success, false on failure
   */
  private boolean sendLevelParams(Level level) {
    scenarioId = connection.createScenario();
    // Finds the first Level constant with the same test level. Because level is itself a constant,
    // the loop stops at or before its own index, so i stays in range.
    int i = 0;
    for (Level l : Level.values()) {
      if (level.getTestLevel() == l.getTestLevel()) {
        break;
      }
      i++;
    }
    // The chosen constant's parameter value goes out under key 427L, the same key sendRndSetup
    // reads the result id from.
    TestParameter levelParameter = new TestParameter(427L, Level.values()[i].getParamValue(), scenarioName);
    List<TestParameter> parameters = new ArrayList<TestParameter>();
    
    parameters.add(levelParameter);
    ScenarioParamsMessage psmsg = new ScenarioParamsMessage(scenarioId, scenarioName, strings[6], parameters);
    connection.sendToBTS(psmsg);
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
    if (response instanceof AckMessage) {
      logger.debug(strings[4]);
      reporter.failInitialization(68);
      return false;
    }
    // The reply must be a CoreAssetStatusMessage2 with status code 36. Otherwise codes 68, 28 or
    // 37 go to failInitialization, as in sendScenario.
    if (!(response instanceof CoreAssetStatusMessage2)) {
      logger.error(strings[2]);
      reporter.failInitialization(28);
      return false;
    }
    CoreAssetStatusMessage2 resultResponse = (CoreAssetStatusMessage2) response;
    if (resultResponse.getStatusCode() != 36) {
      logger.error(strings[3]);
      reporter.failInitialization(37);
      return false;
    }
    logger.debug(strings[5]);
    return true;
  }

  /**
   * wait for transition from restart to running state.
   * 
   * @return true, if success or stopped meanwhile (the caller then handles the stop), false on failure
   */
  private boolean awaitResetState() {
    scenarioId = connection.createScenario();
    ScenarioCreateMessage2 smsg = new ScenarioCreateMessage2(scenarioId);
    connection.sendToBTS(smsg);
    // The reset wait uses a limit of 480000 instead of 60000, both for the first reply and for
    // each reply after it.
    BtsMessage response = connection.receiveFromBTS(scenarioId, 480000L);
    if (response instanceof AckMessage) {
      logger.error(strings[51]);
      reporter.failReset(68);
      return false;
    }
    if (!(response instanceof AssetStateMessage)) {
      logger.error(strings[54]);
      reporter.failReset(28);
      return false;
    }
    int scenarioState = ((AssetStateMessage) response).getState();
    // Loops until a state other than 52 arrives. Each AssetStateMessage updates the state, an
    // AckMessage fails with 68 and a null reply fails with 28.
    while (true) {
      if (scenarioState != 52) {
        logger.debug(strings[53]);
        return true;
      }
      // A stop while the state is still 52 returns true and leaves handling of the stop to
      // initialize.
      if (isStopped()) {
        return true;
      }
      response = connection.receiveFromBTS(scenarioId, 480000L);
      if (response instanceof AssetStateMessage) {
        scenarioState = ((AssetStateMessage) response).getState();
        continue;
      }
      if (response instanceof AckMessage) {
        logger.debug(strings[50]);
        reporter.failReset(68);
        return false;
      }
      logger.error(strings[52]);
      if (response == null) {
        reporter.failReset(28);
        return false;
      }
      // Any other message type is logged, and after a 5000 ms pause the wait repeats with the
      // state still at 52. An interrupt during the pause only restores the thread's interrupt
      // flag.
      try {
        Thread.sleep(5000);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * When the asset has become ready, send start command to BTS.
   * @return true, if success, false on failure
   */
  private boolean sendStart() {
    scenarioId = connection.createScenario();
    ScenarioStartMessage2 smsg = new ScenarioStartMessage2(scenarioId, true);
    connection.sendToBTS(smsg);
    BtsMessage response = connection.receiveFromBTS(scenarioId, 60000L);
    // A null reply counts as success, as does a successful ResultMessage. A failed ResultMessage
    // passes its own error code to failReset.
    if ((response instanceof ResultMessage) || response == null) {
      ResultMessage rm = (ResultMessage) response;
      if (rm == null || rm.isSuccess()) {
        logger.debug(strings[7]);
        return true;
      }
      reporter.failReset(rm.getErrorCode());
      return false;
    }
    // A bare AckMessage fails with 68, and a reply of any other type fails with 28.
    if (response instanceof AckMessage) {
      logger.error(strings[9]);
      reporter.failReset(68);
      return false;
    }
    logger.error(strings[8]);
    reporter.failReset(28);
    return false;
  }

  /**
   * While building report, gather information about scenario parameters
   * @return String that contains information about the scenario
   */
  private String buildReport() {
    // Alternates string-table fragments with values: the test level, one block per stored info
    // message, the completed message if there is one, then the state and the progress.
    StringBuilder sb = new StringBuilder(strings[28]);
    String testlevel = controller.getTestLevel();
    sb.append(strings[43]).append(testlevel).append(strings[29]);
    // The results collection is raw and each element is cast to ScenarioInfoMessage, so an element
    // of another type throws ClassCastException.
    Iterator iterator = controller.getResults().iterator();
    while (iterator.hasNext()) {
      ScenarioInfoMessage infoMsg = (ScenarioInfoMessage) iterator.next();
      sb.append(strings[47]);
      sb.append(strings[33]).append(infoMsg.getName()).append(strings[38]);
      sb.append(strings[37]).append(infoMsg.getText()).append(strings[44]);
      sb.append(strings[35]).append(infoMsg.getDetails()).append(strings[42]);
      sb.append(strings[36]);
    }
    ScenarioCompletedMessage msg = controller.getCompleted();
    if (msg != null) {
      sb.append(strings[34]);
      sb.append(strings[49]).append(msg.getName()).append(strings[40]);
      sb.append(strings[48]).append(msg.getResult()).append(strings[31]);
      sb.append(strings[39]);
    }
    Status state = controller.getState();
    sb.append(strings[41]).append(state.toString()).append(strings[45]);
    int progress = controller.getProgress();
    sb.append(strings[46]).append(progress).append(strings[30]);
    sb.append(strings[32]);
    return sb.toString();
  }

  @Override
  public Collection getSavingTasks(SnapshotService.SavingContext context) {
    // Returns a single saving task, named by a string-table entry.
    List<String> list = new ArrayList<String>();
    list.add(strings[1]);
    return list;
  }

  @Override
  public int getSavingPriority() {
    // Reports the fixed priority 2 to the snapshot service.
    return 2;
  }

  @Override
  public void save(
      final String path,
      final SnapshotService.SavingContext context,
      final SnapshotProcess process) {
    // prepareSave runs on the calling thread before writing starts on an AsyncTask, so save
    // returns without waiting for the file.
    reporter.prepareSave();
    AsyncTask task = new AsyncTask() {
      protected Object execute() {
        writeReport(path, process);
        return null;
      }
    };
    task.start();
  }

  private void writeReport(
      String path,
      SnapshotProcess process) {
    OutputStreamWriter writer = null;
    try {
      // Every progress and status call passes isLocalisationRequired, which is always true, as its
      // last argument.
      process.reportProgress(strings[20], 7, 10000, isLocalisationRequired());
      File dir = new File(path + CoreAssetFactory.DEFAULT_KEY + strings[11]);
      // mkdir also returns false when the directory already exists, so this only logs a warning
      // and writing carries on.
      if (!dir.mkdir()) {
        logger.warn(strings[13]);
      }
      File file = new File(path + CoreAssetFactory.DEFAULT_KEY + strings[15] + CoreAssetFactory.DEFAULT_KEY + strings[14] + strings[21]);
      // the status reported after closing depends on how writing ended
      String closeMessage = strings[16];
      // closeMessage records how writing ended. It is reported only if the writer was opened,
      // because only then is close called.
      try {
        try {
          writer = new OutputStreamWriter(new FileOutputStream(file, false));
          writer.write(buildReport());
          closeMessage = strings[17];
        } catch (Exception e) {
          // A failure while opening or writing reports status 4 at once. If the stream never
          // opened, that is the only status reported.
          process.reportStatus(strings[10], 4, isLocalisationRequired());
          logger.error(strings[12], e);
          closeMessage = strings[19];
        }
      } finally {
        if (writer != null) {
          writer.close();
          process.reportStatus(closeMessage, 8, isLocalisationRequired());
        }
      }
    } catch (Exception e) {
      // Catches failures outside the inner block, such as from progress reporting or from close,
      // and reports status 4.
      process.reportStatus(strings[22], 4, isLocalisationRequired());
      logger.error(strings[18], e);
    }
    // Reached after a normal run and after either catch path, so the process hears that this
    // observer is complete.
    process.complete(this);
  }

  @Override
  public void cancel(SnapshotProcess process) {
    // Cancelling hands the observer back to the process; nothing here stops a writing task that
    // has already started.
    process.cancel(this);
  }

  @Override
  public void stopProcess(int savingProcessId) {
  }

  /**
   * @return true
   */
  @Override
  public boolean isLocalisationRequired() {
    return true;
  }

  /**
   * Gets the destination of the scenario messages.
   * @return BtsMessage.Destination enum
   */
  public Destination getDestination() {
    return destination;
  }

  /**
   * Stores destination for scenario.
   * @param destination Type of message destination
   */
  public void setDestination(BtsMessage.Destination destination) {
    this.destination = destination;
  }

  /**
   * Actual startup process as Thread.
   */
  class StartTask extends AsyncTask {
    @Override
    protected Object execute() {
      // Returns initialize's result as the task result, with the Boolean boxed to Object.
      return initialize();
    }
  }

  /**
   * Decodes a string constant stored in obfuscated form.
   */
  private static String decrypt(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Picks one of five keys by i % 5; character 7, for example, uses the case 2 key, as do
      // characters 2 and 12.
      switch (i % 5) {
        case 0:
          key = 127;
          break;
        case 1:
          key = 39;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 95;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // XOR is its own inverse per character, and the result is interned so that equal texts share
    // one instance.
    return new String(chars).intern();
  }

  /* [BEGIN] Encrypted strings */
  private static final String[] strings = new String[] {
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""),
					decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("")
			};/* [END] Encrypted strings */
}
