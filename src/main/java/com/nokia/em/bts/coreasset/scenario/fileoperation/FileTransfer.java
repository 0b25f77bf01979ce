/*
 * Runs one file-transfer scenario over a BTS connection and reports each file's outcome to a
 * FileOperationTarget. start() hands the instance to a FileTransferTask. execute() opens a
 * scenario and sends a request built from the remote path, the optional file id and the
 * destination mode, then either reports a status or passes the file-info reply to
 * handleFileList(). handleFileList() transfers each eligible file through a FileTransferHandler
 * and queues its path in sentNames and completedNames so TransferListener callbacks can name files
 * in order, then sends back the list of sent files and closes the scenario. An empty reply with
 * result 27 is retried after a delay, and stop() can cancel all of this while it runs.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferCallback;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.FileInfoResponseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class FileTransfer implements Scenario
{
  private final Logger logger;
  private final BtsConnection connection;
  private FileOperationTarget resultHandler;
  private int btsId;
  private String remotePath;
  private int fileId;
  private File localDir;
  /**
   * FIFO of paths awaiting an onFileFinished or onFileError callback; filled before each transfer
   * and drained from the front by TransferListener, so callbacks are matched to paths by order,
   * not by the name the handler passes.
   */
  protected List<String> sentNames;
  /**
   * FIFO of paths awaiting an onFileSent callback; a path is taken out here directly when its
   * transfer throws, so it is not matched to a later file's callback.
   */
  protected List<String> completedNames;
  /**
   * Handlers currently transferring, kept so stop() can cancel them; a handler is removed once its
   * transfer() call returns normally.
   */
  private List<FileTransferHandler> transfers;
  private int scenarioId;
  /**
   * Result code of the latest file-info reply; 27 allows a retry and 36 selects the onFileResult
   * path in TransferListener.onFileError.
   */
  private int lastResult;
  /**
   * When true, the closing FileListMessage also carries btsId.
   */
  private boolean sendOnComplete;
  private Destination mode;
  /**
   * attempts counts execute() calls, retries included, and retries stop once it reaches
   * maxRetries; both maxRetries and the delay stay 0 unless the six-argument constructor is used,
   * so other instances never retry.
   */
  private int maxRetries;
  private int attempts;
  private int retryDelaySeconds;
  /**
   * Timeout passed to execute() on a retry; the default -1 means an unbounded receive there.
   */
  int timeout;
  private boolean started;
  private static final String[] lookupStrings;

  /**
   * Fills lookupStrings once at class load by XORing each character of each entry with a key
   * chosen by its position modulo 5, e.g. position 7 gives 7 % 5 = 2 and key 47, then interning
   * the result.
   */
  static
  {
      String[] encoded = {
          "", "", "", "", "", "", "", "", "",
          "", "", "", "", "", "", "", ""
      };
      String[] out = new String[encoded.length];
      for (int idx = 0; idx < encoded.length; idx++)
      {
          char[] chars = encoded[idx].toCharArray();
          int x = 0;
          while (chars.length > x)
          {
              int xor_val;
              switch (x % 5)
              {
                case 0:
                  xor_val = 60;
                  break;
                case 1:
                  xor_val = 69;
                  break;
                case 2:
                  xor_val = 47;
                  break;
                case 3:
                  xor_val = 125;
                  break;
                default:
                  xor_val = 31;
              }
              chars[x] = (char) (chars[x] ^ xor_val);
              x++;
          }
          out[idx] = new String(chars).intern();
      }
      lookupStrings = out;
  }

  public void setSendOnComplete(boolean sendOnComplete){
	    this.sendOnComplete = sendOnComplete;
  }
  /**
   * Base constructor that every other constructor chains to; it sets fileId -1 (no file id in the
   * request), mode BTS and timeout -1, and creates the copy-on-write lists so stop() can iterate
   * transfers while the worker adds and removes entries.
   */
  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId)
  {
    this.remotePath = null;
    this.fileId = -1;
    this.localDir = null;
    this.mode = BtsMessage.Destination.BTS;
    this.timeout = -1;
    this.started = false;
    this.resultHandler = resultHandler;
    this.btsId = btsId;
    this.logger = Logger.getLogger(getClass());
    this.connection = connection;
    this.sentNames = new CopyOnWriteArrayList<String>();
    this.completedNames = new CopyOnWriteArrayList<String>();
    this.transfers = new CopyOnWriteArrayList<FileTransferHandler>();
    if(Flags.flag)
       CoreAssetFactory.callCount++;
  }

  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId, Destination mode)
  {
    this(connection, resultHandler, btsId);
    this.mode = mode;
  }

  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId, String remotePath)
  {
    this(connection, resultHandler, btsId);
    this.remotePath = remotePath;
  }

  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId, String remotePath, int fileId, int scenarioTimeout)
  {
    this(connection, resultHandler, btsId, remotePath);
    this.fileId = fileId;
    this.timeout = scenarioTimeout;
  }

  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId, String remotePath, File localDir)
  {
    this(connection, resultHandler, btsId, remotePath);
    this.localDir = localDir;
  }

  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId, int scenarioTimeout, Destination mode)
  {
    this(connection, resultHandler, btsId, mode);
    this.timeout = scenarioTimeout;
  }

  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId, String remotePath, Destination mode)
  {
    this(connection, resultHandler, btsId, remotePath);
    this.mode = mode;
  }
  /**
   * Only constructor that enables retries; retryDelaySeconds is later multiplied by 1000 for
   * wait(), so 5 gives a 5000 ms pause between attempts.
   */
  public FileTransfer(BtsConnection connection, FileOperationTarget resultHandler, int btsId, Destination mode, int maxRetries, int retryDelaySeconds)
  {
    this(connection, resultHandler, btsId, mode);
    this.maxRetries = maxRetries;
    this.retryDelaySeconds = retryDelaySeconds;
  }

  @Override
  public void start()
  {
    // started is private, set only below and never cleared, so an instance runs once and a second
    // start() throws IllegalStateException.
    if (isStarted()) {
      this.logger.debug(lookupStrings[15]);
      throw new IllegalStateException(lookupStrings[16]);
    }
    setStarted(true);
    FileTransferTask task = new FileTransferTask(this);
    task.start();
  }

  @Override
  public boolean stop()
  {
    // Swapping in a no-op target first means callbacks still arriving from running transfers or
    // the worker are dropped rather than reported.
    this.resultHandler = new NoOpFileOperationListener();
    if (this.connection != null) {
      this.logger.debug(lookupStrings[2]);
      this.connection.interruptScenario(this.scenarioId);
    }

    // Only handlers still registered are cancelled; ones whose transfer returned were removed in
    // handleFileList. stop() returns true in every case.
    if (!this.transfers.isEmpty()) {
      this.logger.debug(lookupStrings[0]);
      for(FileTransferHandler transfer : this.transfers) transfer.cancel();
    }
    this.logger.debug(lookupStrings[1]);
    return true;
  }

  private void setStarted(boolean started) {
    this.started = started;
  }

  protected boolean isStarted() {
    return this.started;
  }

  public Destination getMode() {
    return this.mode;
  }

  public void setMode(Destination mode) {
    this.mode = mode;
  }

  protected Object execute(int timeout)
  {
    // In snapshot mode no scenario is created: status 85 is reported and true returned.
    if (CoreAssetFactory.isSnapshotMode()) {
      this.logger.debug(lookupStrings[11]);
      this.resultHandler.onStatus(85);
      return Boolean.valueOf(true);
    }

    // Counted before the send, so every call, retries included, moves toward maxRetries.
    this.attempts += 1;
    this.scenarioId = this.connection.createScenario();
    ScenarioMessage message;
    // fileId -1 selects the request form without a file id.
    if (this.fileId != -1)
      message = new ScenarioMessage(this.scenarioId, this.btsId, this.remotePath, this.fileId, this.mode);
    else {
      message = new ScenarioMessage(this.scenarioId, this.btsId, this.remotePath, this.mode);
    }

    // A failed send reports status 37, deletes the scenario and returns null without any retry.
    if (!this.connection.sendToBTS(message)) {
      this.logger.error(lookupStrings[13]);
      this.resultHandler.onStatus(37);
      this.connection.deleteScenario(this.scenarioId);
      return null;
    }
    BtsMessage response;

    
    // A positive timeout bounds the wait; zero or negative, including the default -1, uses the
    // unbounded receive.
    if (timeout > 0)
      response = this.connection.receiveFromBTS(this.scenarioId, timeout);
    else {
      response = this.connection.receiveFromBTS(this.scenarioId);
    }

    // An AckMessage gives status 68 and false, a FileInfoResponseMessage goes to handleFileList,
    // and anything else, including a null reply, gives 28 while the BTS is connected or 87 when
    // not, and returns null.
    if (response instanceof AckMessage) {
      this.logger.debug(lookupStrings[14]);
      this.connection.deleteScenario(this.scenarioId);
      this.resultHandler.onStatus(68);
      return Boolean.valueOf(false);
    }if (response instanceof FileInfoResponseMessage)
      return handleFileList(response);
    this.logger.error(lookupStrings[12]);
    if (this.connection.isBTSConnected())
      this.resultHandler.onStatus(28);
    else {
      this.resultHandler.onStatus(87);
    }
    this.connection.deleteScenario(this.scenarioId);
    return null;
  }

  private Object handleFileList(BtsMessage message)
  {
    FileInfoResponseMessage response = (FileInfoResponseMessage)message;
    this.lastResult = response.getResultCode();
    List fileList = response.getFileInfos();
    if (fileList.size() > 0) {
      // The first entry is stored as shared transfer settings through ScenarioFactory before any
      // file is processed.
      ScenarioFactory.setSharedTransferSettings((FileTransferInfo)fileList.get(0));
      List<String> filesSent = new ArrayList<String>();
      for(Object item : fileList){
        FileTransferInfo info = (FileTransferInfo) item;
        String fName = new String(info.getRawName());
        // An entry matching any of four lookup-string checks on type, status, raw name or path is
        // not transferred and is reported as finished at once.
        if (info.getType().equalsIgnoreCase(lookupStrings[3]) ||
          info.getStatus().equalsIgnoreCase(lookupStrings[10]) ||
           fName.equalsIgnoreCase(lookupStrings[9]) ||
            info.getPath().equalsIgnoreCase(lookupStrings[7])){
          this.resultHandler.onFileFinished(info.getPath());
          continue;
        }
        FileTransferHandler transfer = this.connection.getFileTransferFactory().createTransfer();
        transfer.setFileInfo(info);
        // With a local directory only the file name of the remote path is kept, e.g. remote
        // a/b/log.txt with localDir /tmp gives /tmp/log.txt.
        if (this.localDir != null) {
          File file = new File(info.getPath());
          transfer.setLocalPath(new File(this.localDir, file.getName()).getPath());
        }

        try {
          // Paths are queued before transfer() starts so the listener callbacks it triggers find
          // them at the front of the queues.
          this.sentNames.add(info.getPath());
          this.completedNames.add(info.getPath());
          this.transfers.add(transfer);
          // transfer() runs in line and the loop continues only after it returns; the handler is
          // deregistered and the path recorded as sent only on a normal return.
          transfer.transfer(new TransferListener());
          this.transfers.remove(transfer);
          filesSent.add(info.getPath());
        } catch (FileTransferException fileexception) {
          // On failure only completedNames is cleaned up; a code other than 404 reports the file
          // as finished, while 404 skips it without a report.
          this.completedNames.remove(info.getPath());
          if (fileexception.getCode() != 404) {
            this.resultHandler.onFileFinished(info.getPath());
            continue;
          }
          continue;
        }
      }
      // The list of sent paths, even if empty, is sent back, then a reply is awaited for at most
      // 3000 ms and not inspected before the scenario is deleted and onCompleted fires.
      if(sendOnComplete)this.connection.sendToBTS(new FileListMessage(scenarioId, filesSent, this.btsId));
      else this.connection.sendToBTS(new FileListMessage(scenarioId, filesSent));
      this.connection.receiveFromBTS(this.scenarioId, 3000L);
      this.connection.deleteScenario(this.scenarioId);
      this.resultHandler.onCompleted();
      return Boolean.valueOf(true);
    }
    // An empty file list ends this scenario; a retry opens a fresh one through execute().
    this.connection.deleteScenario(this.scenarioId);
    // busy answers are retried after a delay until the retry limit is reached
    if ((this.lastResult == 27) && (this.attempts < this.maxRetries))
    {
      // With maxRetries 3, attempts 1 and 2 retry and the third empty busy reply falls through to
      // status 66, so execute() runs at most three times.
      this.logger.debug(lookupStrings[5] + this.retryDelaySeconds + lookupStrings[6] + this.attempts);
      try
      {
        synchronized (this) {
          // Waiting on this object's monitor lets a notify end the pause early; an interrupt is
          // only logged and the retry still goes ahead.
          wait(this.retryDelaySeconds * 1000);
        }
      }
      catch (InterruptedException ie) {
        this.logger.error(lookupStrings[8] + this.btsId);
      }
      // The retry uses the field timeout, not the first call's argument, and its result becomes
      // this call's result.
      return execute(this.timeout);
    }
    // An empty list with any other result code, or with retries used up, reports status 66 and
    // returns false.
    this.logger.error(lookupStrings[4]);
    this.resultHandler.onStatus(66);
    return Boolean.valueOf(false);
  }

  /**
   * Forwards transfer callbacks to the current resultHandler, replacing the handler-supplied file
   * names with the paths queued by handleFileList.
   */
  private class TransferListener extends FileTransferCallback
  {
    private TransferListener()
    {
   }

    @Override
    public void onProgress(int progress) {
      FileTransfer.this.resultHandler.onStatus(progress);
    }

    @Override
    public void onFileFinished(String fileName) {
      // Each finish consumes the oldest queued path, ignoring fileName.
      FileTransfer.this.resultHandler.onFileFinished(FileTransfer.this.sentNames.remove(0));
    }

    @Override
    public void onFileSent(String fileName, long size) {
      FileTransfer.this.resultHandler.onFileSent(FileTransfer.this.completedNames.remove(0));
    }

    @Override
    public void onFileError(String fileName) {
      // Result 36 reports through onFileResult, other codes through onFileResultCode with
      // lastResult; each call consumes one queued path, and with Flags.flag set the 36 case also
      // falls through to onFileResultCode, consuming a second path.
      if (FileTransfer.this.lastResult == 36){
        FileTransfer.this.resultHandler.onFileResult(fileName, FileTransfer.this.sentNames.remove(0));
        if(!Flags.flag)return;
      }
      FileTransfer.this.resultHandler.onFileResultCode(fileName, FileTransfer.this.sentNames.remove(0), FileTransfer.this.lastResult);
    }
  }
}
