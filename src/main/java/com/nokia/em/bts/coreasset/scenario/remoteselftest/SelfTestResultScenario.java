/*
 * Runs a remote self test result exchange with the BTS, with the work done on a worker thread that
 * start launches. execute creates a scenario id and sends the request. On a non-empty cell list it
 * sends a follow-up message and loops over progress messages. A file in a progress message is
 * downloaded, parsed for a setting name and key code, reported, and answered with a file list
 * message. stop aborts the current download and interrupts and deletes the scenario; cleanup
 * deletes it and clears started.
 */
package com.nokia.em.bts.coreasset.scenario.remoteselftest;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CellListMessage;
import com.nokia.em.bts.coreasset.message.ScenarioMessage;
import com.nokia.em.bts.coreasset.message.SelfTestRequestMessage;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileMessages;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferException;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferHandler;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferListener;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.FileListMessage;
import com.nokia.em.bts.rp.master.message.SelfTestProgressMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

import java.io.File;

import org.apache.log4j.Logger;

public class SelfTestResultScenario
  implements Scenario
{
  private BtsConnection connection;
  private boolean started;
  private ResultReporter reporter;
  private AsyncTask worker;
  private Logger logger = Logger.getLogger(SelfTestResultScenario.class);
  private int scenarioId;
  private SelfTestRequestMessage request;
  protected FileTransferHandler fileTransfer;
  /**
   * Set by handleMessage on the last progress message; once it is true, processResponses stops
   * looping.
   */
  private boolean complete;
  private Object lock = new Object();
  /**
   * True while the worker is blocked in receiveFromBTS; volatile so that stop, on another thread,
   * sees the change and decides whether to receive itself or to wait on lock.
   */
  private volatile boolean waiting = false;
  protected static final int DEFAULT_TIMEOUT = 30000;
  private static final String[] messages;
  
  static
  {
    messages = new String[] {
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };
  }
  
  // Stored texts are XOR-masked with a repeating five-value key.
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 82;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 100;
          break;
        case 3:
          key = 64;
          break;
        default:
          key = 31;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public SelfTestResultScenario(BtsConnection conn, ResultReporter reporter)
  {
    this.connection = conn;
    this.reporter = reporter;
    this.started = false;
  }
  
  @Override
  public void start()
  {
    // Calling start a second time while running throws, instead of launching a second worker on
    // the same fields.
    if (this.started) {
      throw new IllegalStateException(messages[0]);
    }
    this.started = true;
    this.worker = new SelfTestScenario2Worker(this);
    this.worker.start();
  }
  
  @Override
  public boolean stop()
  {
    if (!this.started) {
      return true;
    }
    if (this.connection == null)
    {
      this.logger.debug(messages[2]);
      return true;
    }
    try
    {
      // An exception from abort is only logged, and the teardown carries on.
      this.fileTransfer.abort();
    }
    catch (Exception e)
    {
      this.logger.debug(messages[1], e);
    }
    // If the worker is not blocked in a receive, stop takes the next BTS answer itself, waiting up
    // to 30000 ms, and notifies any thread waiting on lock. With flag 0 it then interrupts and
    // deletes the scenario straight away.
    if (!this.waiting)
    {
      this.waiting = true;
      this.connection.receiveFromBTS(this.scenarioId, DEFAULT_TIMEOUT);
      synchronized (this.lock)
      {
        this.lock.notify();
      }
      this.waiting = false;
      if (RemoteSelfTestScenario.flag == 0)
      {
        this.connection.interruptScenario(this.scenarioId);
        this.connection.deleteScenario(this.scenarioId);
        this.logger.debug(messages[3]);
        
        return true;
      }
    }
    // Waits up to DEFAULT_TIMEOUT on lock; an interrupt or other exception is logged, and the
    // teardown goes ahead either way.
    synchronized (this.lock)
    {
      try
      {
        this.lock.wait(DEFAULT_TIMEOUT);
      }
      catch (Exception e)
      {
        this.logger.debug(messages[4], e);
      }
    }
    this.connection.interruptScenario(this.scenarioId);
    this.connection.deleteScenario(this.scenarioId);
    this.logger.debug(messages[3]);
    
    return true;
  }
  
  protected Object execute()
  {
    int flag = RemoteSelfTestScenario.flag;
    Object response;
    // Each run gets a fresh scenario id; the request and every later message use it.
    setScenarioId(this.connection.createScenario());
    this.request = new SelfTestRequestMessage(getScenarioId());
    this.complete = false;
    
    this.connection.sendToBTS(this.request);
    
    // The first answer may take up to 300000 ms; waiting stays true the whole time, so a
    // concurrent stop does not do its own receive.
    this.waiting = true;
    response = this.connection.receiveFromBTS(getScenarioId(), 300000L);
    this.waiting = false;
    if ((response instanceof CellListMessage))
    {
      CellListMessage cellList = (CellListMessage)response;
      // An empty cell list ends the run with status 3, and the follow-up message is never sent.
      if (cellList.getEntries().isEmpty())
      {
        this.reporter.reportStatus(3);
        return Boolean.valueOf(false);
      }
      this.reporter.reportEntries(cellList.getEntries());
      return Boolean.valueOf(processResponses());
    }
    // An acknowledgement alone reports 1 and any other answer reports 2; with flag set, an
    // acknowledgement reports both 1 and 2.
    if ((response instanceof AckMessage)) {
      this.reporter.reportStatus(1);
      if (flag != 0) {
        this.reporter.reportStatus(2);
      }
    } else {
      this.reporter.reportStatus(2);
    }
    // When CoreAssetFactory.callCount is non-zero, this path increments the shared static flag,
    // which changes the loop checks here and in SelfTestConfig.
    if (CoreAssetFactory.callCount != 0) {
      flag++;
      RemoteSelfTestScenario.flag = flag;
    }
    return Boolean.valueOf(false);
  }
  
  protected void cleanup()
  {
    // Deletes the id of the last execute; started is cleared only after that, so start can be
    // called again.
    this.connection.deleteScenario(getScenarioId());
    this.started = false;
  }
  
  public boolean isStarted()
  {
    return this.started;
  }
  
  public AsyncTask getWorker()
  {
    return this.worker;
  }
  
  public int getScenarioId()
  {
    return this.scenarioId;
  }
  
  public void setScenarioId(int scenarioId)
  {
    this.scenarioId = scenarioId;
  }
  
  public SelfTestRequestMessage getRequest()
  {
    return this.request;
  }
  
  private boolean processResponses()
  {
    int flag = RemoteSelfTestScenario.flag;
    // The ScenarioMessage with code 144 goes out once, before any progress message is read.
    this.connection.sendToBTS(new ScenarioMessage(this.scenarioId, 144));
    boolean success = false;
    // skipCheck lets the first pass receive even if complete is already true; it is set only when
    // flag is set.
    boolean skipCheck = flag != 0;
    while (true)
    {
      if (!skipCheck && this.complete) {
        return success;
      }
      skipCheck = false;
      this.waiting = true;
      BtsMessage message = this.connection.receiveFromBTS(this.scenarioId);
      this.waiting = false;
      if ((message instanceof SelfTestProgressMessage))
      {
        // A good progress message loops on to the next. With flag 0, a rejected one returns false
        // after handleMessage has already reported 28, so the generic 2 is not reported.
        success = handleMessage(message);
        if (success) {
          continue;
        }
        if (flag == 0) {
          return success;
        }
      }
      // Reached for any message that is not a progress message, and, with flag set, also after a
      // rejected one; both cases log and report 2.
      this.logger.error(messages[8] + message + messages[9]);
      
      this.reporter.reportStatus(2);
      return false;
    }
  }
  
  private boolean handleMessage(BtsMessage message)
  {
    SelfTestProgressMessage resp = (SelfTestProgressMessage)message;
    // Only a status of 36 or -1 counts as progress; any other status reports 28 and stops the
    // loop.
    if ((resp.getStatus() != 36) && (resp.getStatus() != -1))
    {
      this.logger.debug(messages[5]);
      
      this.reporter.reportStatus(28);
      return false;
    }
    // Only the first file of a message is fetched; any others in its list are ignored.
    if (resp.getFiles().size() > 0) {
      handleFileTransfer(resp.getFiles().get(0));
    }
    // complete is set before reportFinished, and the method still returns true, so the loop ends
    // at its next complete check.
    if (resp.isLast())
    {
      this.complete = true;
      this.reporter.reportFinished();
    }
    return true;
  }
  
  private void handleFileTransfer(FileTransferInfo info)
  {
    String fileName = info.getFileName();
    // A blank name skips both the download and the file list reply.
    if ((fileName == null) || (fileName.trim().length() == 0))
    {
      this.logger.debug(messages[7]);
    }
    else
    {
      fileName = fileName.trim();
      File file = null;
      try
      {
        // A new handler is created for each file and kept in the field, so stop can abort the
        // download in progress.
        this.fileTransfer = this.connection.getFileTransferFactory().createHandler();
        this.fileTransfer.setTransferInfo(info);
        // A failed download leaves file null: the error is logged, processing is skipped, and the
        // file list is still sent.
        file = this.fileTransfer.download((FileTransferListener) null);
      }
      catch (FileTransferException e)
      {
        this.logger.error(messages[6], e);
      }
      FileListMessage fileList = TechLogFileMessages.createFileListMessage(this.scenarioId, fileName);
      if (file != null) {
        processFile(file, fileName);
      }
      this.connection.sendToBTS(fileList);
    }
  }
  
  private void processFile(File file, String fileName)
  {
    ScenarioFileParser parser = new ScenarioFileParser();
    ScenarioSettings settings = parser.parse(file);
    String settingName = "";
    String keycode = "";
    if (settings != null)
    {
      settingName = settings.getSettingName();
      keycode = settings.getKeyCode();
    }
    // Both values are needed; if either the setting name or the key code is empty, nothing is
    // reported.
    if ((settingName.isEmpty()) || (keycode.isEmpty())) {
      return;
    }
    String resolvedFileName = resolveFileName(fileName, keycode);
    this.reporter.reportResult(resolvedFileName, settingName);
  }
  
  private String resolveFileName(String fileName, String keyCode)
  {
    // When the file name contains the key code, the key code alone becomes the resolved name.
    if (fileName.contains(keyCode)) {
      return keyCode;
    }
    String[] parts = fileName.split("");
    return parts[(parts.length - 2)];
  }
}
