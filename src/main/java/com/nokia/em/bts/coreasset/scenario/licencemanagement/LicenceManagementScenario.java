/*
 * Runs one licence fetch from a BTS and saves the fetched licence into snapshots. start() refuses
 * a second run, drops any earlier snapshot registration and launches a LicenceFetchTask, which
 * fills scenarioId and licence and registers this object for snapshots only after a successful
 * reply. In snapshot mode the task calls loadLicenceFile instead, which parses the stored licence
 * XML and reports its entries. As a SnapshotObserver, save writes the licence text on a background
 * task and reports progress to the SnapshotProcess. stop() swaps in an interrupting listener and
 * interrupts the scenario on the connection.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotProcess;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.bts.rp.master.tool.XmlTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

public class LicenceManagementScenario
  implements Scenario, SnapshotObserver
{
  /**
   * Package-visible so LicenceFetchTask can use these fields directly.
   */
  BtsConnection connection;
  LicenceStateListener listener;
  String clientAddress;
  long timeout;
  /**
   * Set by start and cleared only by the fetch task's cleanup; a second start while it is true
   * throws.
   */
  boolean started = false;
  /**
   * Raw licence content from the last successful fetch; it stays empty until then, and save writes
   * this text as it stands.
   */
  String licence = "";
  private static final String LABEL_A;
  private static final String LABEL_B;
  private static final int DELAY_MS = 10000;
  protected static final long RECEIVE_TIMEOUT = 120L * 1000L;
  /**
   * Assigned by the fetch task from createScenario; until then it holds the int default 0, and
   * that is the id stop would interrupt.
   */
  int scenarioId;
  Logger log = Logger.getLogger(getClass());
  /**
   * Default target unless the five-argument constructor or setDestination replaces it.
   */
  BtsMessage.Destination destination = BtsMessage.Destination.BTS;

  /**
   * Shared by every instance; besides changing the fetch task's failure flow, it makes each
   * constructor call increment CoreAssetFactory.callCount.
   */
  public static boolean debugging = false;
  private static final String[] messages = new String[27];

  public LicenceManagementScenario(BtsConnection connection, LicenceStateListener listener, String clientAddress, long timeout)
  {
    if (debugging)CoreAssetFactory.callCount += 1;
    
    this.connection = connection;this.listener = listener;this.clientAddress = clientAddress;this.timeout = timeout;
  }

  public LicenceManagementScenario(BtsConnection connection, LicenceStateListener listener, String clientAddress, long timeout, BtsMessage.Destination destination) {
    this(connection, listener, clientAddress, timeout);
    this.destination = destination;
  }

  final void loadLicenceFile()
  {
    // The file part of the server URL joined with fixed segments, each separated by DEFAULT_KEY.
    String licencePath = CoreAssetFactory.getServerUrl().getFile() + CoreAssetFactory.DEFAULT_KEY + messages[23] + CoreAssetFactory.DEFAULT_KEY + messages[24] + messages[20];
    Element newLicenceElement = XmlTool.readRootElement(licencePath);
    // When no root element comes back, the listener gets code 10 after a 200 ms pause.
    if (newLicenceElement == null)
    {
      this.log.error(messages[22]);
      try {
        AsyncTask.sleep(200L);
      } catch (Exception e) {
      }
      this.listener.onFailure(10);
    }
    else {
      try {
        // Type 0 only builds the message; the licences are taken from the element.
        LicenceMessage newLicence = new LicenceMessage(0, newLicenceElement);
        this.listener.onLicencesReceived(newLicence.getLicences());
      }
      catch (Exception e) {
        this.log.error(messages[21], e);
        try {
          Thread.sleep(200L);
        }
        catch (Exception e2) {
        }
        this.listener.onFailure(10);
      }
    }
  }

  @Override
  public void start()
  {
    if (this.started) {
      throw new IllegalStateException(messages[25]);
    }
    // Any earlier registration is dropped; the fetch task registers this object again only on a
    // successful reply.
    CoreAssetFactory.removeSnapshotListener(this);
    this.started = true;
    new LicenceFetchTask(this).start();
  }

  @Override
  public boolean stop()
  {
    // Later callbacks from a running fetch task go to the InterruptedListener instead of the
    // caller's listener.
    this.listener = new InterruptedListener(this);

    if (this.connection != null) {
      this.log.debug(messages[26]);
      // Interrupts whatever scenarioId the fetch task last assigned.
      this.connection.interruptScenario(this.scenarioId);
    }
    return true;
  }

  public Collection getSavingTasks(com.nokia.em.poseidon.services.snapshot.data.SnapshotInfo snapshotInfo) {
    List tasks = new ArrayList();
    tasks.add(messages[0]);
    return tasks;
  }

  public boolean isLocalisationRequired() {
    return true;
  }

  public void save(final String pathName, final com.nokia.em.poseidon.services.snapshot.data.SnapshotInfo snapshotInfo, final SnapshotProcess process)
  {
    // The write runs off the caller's thread, so save returns before the file exists.
    new AsyncTask() {
      protected Object execute() {
        LicenceManagementScenario.this.writeLicenceFile(pathName, process);
        return null;
      }
    }
    .start();
  }

  private void writeLicenceFile(String pathName, SnapshotProcess process) {
    // Opened before any file work; taskFinished at the end closes it when no unchecked exception
    // escapes.
    process.beginTask(messages[17], 7, 10000, isLocalisationRequired());
    // The result of mkdir is not checked, so an existing directory does not stop the write.
    new File(pathName + CoreAssetFactory.DEFAULT_KEY + messages[10]).mkdir();
    OutputStreamWriter fw = null;
    File licenceFile = new File(pathName + CoreAssetFactory.DEFAULT_KEY + messages[4] + CoreAssetFactory.DEFAULT_KEY + messages[18] + messages[13]);
    // The messages reported on closing depend on how the write ended;
    // these defaults apply when it ended with an unexpected throwable.
    int closedStatusMessage = 2;
    int closedLogMessage = 14;
    int closeFailedStatusMessage = 7;
    int closeFailedLogMessage = 1;
    try {
      // Passing false truncates any existing file.
      fw = new OutputStreamWriter(new FileOutputStream(licenceFile, false));
      fw.write(this.licence);
      // Reached only after write returns; closing then reports messages[6] with status 8 and logs
      // messages[12].
      closedStatusMessage = 6;
      closedLogMessage = 12;
      closeFailedStatusMessage = 8;
      closeFailedLogMessage = 9;
    }
    catch (IOException e) {
      // An IOException from opening or writing reports status 4 and selects the pair that the
      // close in finally reports.
      process.reportStatus(messages[15], 4, isLocalisationRequired());
      this.log.error(messages[5]);
      closedStatusMessage = 11;
      closedLogMessage = 16;
      closeFailedStatusMessage = 19;
      closeFailedLogMessage = 3;
    } finally {
      try {
        // If opening failed, fw is still null and this throws, so the close-failed pair is used:
        // an open failure reports messages[15], then messages[19] with status 4.
        fw.close();
        process.reportStatus(messages[closedStatusMessage], 8, isLocalisationRequired());
        this.log.debug(messages[closedLogMessage]);
      } catch (Exception e) {
        process.reportStatus(messages[closeFailedStatusMessage], 4, isLocalisationRequired());
        this.log.error(messages[closeFailedLogMessage]);
      }
    }

    // Reached after both the normal and the IOException path, so the process hears the task
    // finished even when writing failed.
    process.taskFinished(this);
  }

  public void cancel(SnapshotProcess process)
  {
    // Only reports cancellation; a write already started by save keeps running.
    process.taskCancelled(this);
  }

  public int getSavingPriority() {
    return 2;
  }

  public void stopProcess(int processId)
  {
  }

  public BtsMessage.Destination getDestination() {
    return this.destination;
  }

  public void setDestination(BtsMessage.Destination dest) {
    this.destination = dest;
  }

  public String getLicence() {
    // Empty until a fetch succeeds.
    return this.licence;
  }

  // Reverses the XOR masking of the string constants.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int position = 0;
    while (position < chars.length) {
      int key;
      // Same position-modulo-5 key cycle as the fetch task's decoder, with its own key set.
      switch (position % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 37;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 35;
          break;
      }
      chars[position] = (char) (chars[position] ^ key);
      position++;
    }
    return new String(chars).intern();
  }

  static
  {
    // All constants are set once at class load, before any instance can index messages.
    LABEL_B = decode("");
    LABEL_A = decode("");
    messages[0] = decode("");
    messages[1] = decode("");
    messages[2] = decode("");
    messages[3] = decode("");
    messages[4] = decode("");
    messages[5] = decode("");
    messages[6] = decode("");
    messages[7] = decode("");
    messages[8] = decode("");
    messages[9] = decode("");
    messages[10] = decode("");
    messages[11] = decode("");
    messages[12] = decode("");
    messages[13] = decode("");
    messages[14] = decode("");
    messages[15] = decode("");
    messages[16] = decode("");
    messages[17] = decode("");
    messages[18] = decode("");
    messages[19] = decode("");
    messages[20] = decode("");
    messages[21] = decode("");
    messages[22] = decode("");
    messages[23] = decode("");
    messages[24] = decode("");
    messages[25] = decode("");
    messages[26] = decode("");
  }
}
