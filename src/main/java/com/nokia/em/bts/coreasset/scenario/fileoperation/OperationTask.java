/*
 * Runs one request and reply exchange for a FileOperationLimitScenario as an AsyncTask, reading
 * the connection, BTS id, mode, timeout, logger and callback from that outer object. execute()
 * opens a scenario, sends a CreateScenarioMessage and waits for replies while a
 * ScenarioTimeoutListener stays scheduled with the TimerService. Keep-alive and value messages
 * restart that timer, and the first other message decides which callback report is made. Once
 * created, the scenario is deleted on every exit path, and the timer is cancelled before the final
 * message is handled.
 */
package com.nokia.em.bts.coreasset.scenario.fileoperation;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.CreateScenarioMessage;
import com.nokia.em.bts.coreasset.message.KeepAliveMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetSettingsMessage;
import com.nokia.em.bts.coreasset.message.CoreAssetValueMessage;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionListener;

class OperationTask extends AsyncTask
{
  /**
   * Owning scenario; every piece of state this task uses is read from it.
   */
  final FileOperationLimitScenario outer;
  private static final String[] lookupStrings;
  
  OperationTask(FileOperationLimitScenario outer)
  {
      this.outer = outer;
  }
  
  protected Object execute()
  {
    Object result = null;
    BtsMessage message = null;
    ScenarioTimeoutListener timeoutListener = null;
    int scenarioId;
    
    // Snapshot mode reports status 85 and returns true without touching the connection.
    if (CoreAssetFactory.isSnapshotMode())
    {
      outer.log.debug(lookupStrings[3]);
      outer.callback.reportStatus(85, -1, "");
      return Boolean.valueOf(true);
    }
    
    scenarioId = outer.connection.createScenario();
    CreateScenarioMessage createScenarioMessage = new CreateScenarioMessage(scenarioId, outer.btsId, outer.mode);
    outer.connection.sendToBTS(createScenarioMessage);

    // Armed before the first receive, so the wait for the very first reply is also under the
    // timeout.
    timeoutListener = new ScenarioTimeoutListener(this, scenarioId);
    rescheduleListener(timeoutListener);
    message = outer.connection.receiveFromBTS(scenarioId);
    // keep-alive and progress messages restart the timeout and wait for the next message
    while (message instanceof KeepAliveMessage || message instanceof CoreAssetValueMessage){
      if (message instanceof KeepAliveMessage){
        rescheduleListener(timeoutListener);
        message = outer.connection.receiveFromBTS(scenarioId);
      } else if (message instanceof CoreAssetValueMessage){
        // The amount is narrowed with an int cast before being reported as progress.
        int value= (int) ((CoreAssetValueMessage) message).getAmount();
        this.outer.callback.reportProgress(value);
        rescheduleListener(timeoutListener);
        message = outer.connection.receiveFromBTS(scenarioId);
      } 
    }
    // Cancelled once any message other than a keep-alive or value arrives, so the timeout cannot
    // fire while the result is handled.
    TimerService.getInstance().cancel(timeoutListener);
    if (message instanceof CoreAssetSettingsMessage)
    {
      outer.connection.deleteScenario(scenarioId);
      CoreAssetSettingsMessage casm = (CoreAssetSettingsMessage) message;
      // Code 36 counts as success and returns true; any other code goes to reportStatus with the
      // settings type and value and returns false.
      int code = casm.getCode();
      if (code == 36)
      {
        outer.log.debug(lookupStrings[1]);
        outer.callback.reportSuccess(casm.getType(), casm.getValue());
        
        result = Boolean.valueOf(true);
      }
      else
      {
        outer.log.debug(lookupStrings[0] + code);
        outer.callback.reportStatus(code, casm.getType(), casm.getValue());
        result = Boolean.valueOf(false);
      }
      return result;
    }
    else if (message == null || message instanceof AckMessage)
    {
      // A null reply is handled like an AckMessage: status 68 with 94 as the second argument, and
      // false.
      outer.connection.deleteScenario(scenarioId);
      outer.log.debug(lookupStrings[2]);
      outer.callback.reportStatus(68, 94, "");
      result=Boolean.valueOf(false);
      return result;
    }

    // Any other message type reports status 28 and returns null, unlike the false returned by the
    // two handled failures.
    outer.connection.deleteScenario(scenarioId);
    outer.log.error(lookupStrings[4]);
    outer.callback.reportStatus(28, -1, "");
    return null;
  }

  /**
   * Cancelling before scheduling makes each call restart the countdown from the full outer.timeout
   * instead of adding a second timer.
   */
  private void rescheduleListener(ActionListener listener)
  {
    TimerService.getInstance().cancel(listener);
    TimerService.getInstance().schedule(listener, outer.timeout);
  }

  /**
   * Fills the five lookupStrings entries at class load. The state variable i starts at -1, so the
   * default branch writes index 0, then cases 0 to 3 write indexes 1 to 4 in turn, and case 3
   * leaves the loop. Each entry's characters are XORed with a key picked by position modulo 5
   * before interning.
   */
  static
  {
      String[] out = new String [5];
      String[] T = out;
      int T_idx = 0;
      String cur = "";
      int i = -1;
      NEXTWORD: while (true)
      {
          char[] chars = cur.toCharArray();
          int x = 0;
          int len = chars.length;
          while (len > x)
          {
              int xor_val;
              switch (x % 5)
              {
                case 0:
                  xor_val=43;
                  break;
                case 1:
                  xor_val=17;
                  break;
                case 2:
                  xor_val=100;
                  break;
                case 3:
                  xor_val=82;
                  break;
                default:
                  xor_val=16;
              }
              char c=chars[x];
              chars[x] = (char)(c^xor_val);
              x++;
          }
          String cleartext = new String(chars).intern();
          switch (i)
          {
              case 0:
                T[T_idx] = cleartext;
                i = 1;
                cur = "";
                T_idx = 2;
                T = out;
              	continue NEXTWORD;
              case 1:
                T[T_idx] = cleartext;
                i = 2;
                cur = "";
                T_idx = 3;
                T = out;
                continue NEXTWORD;
              case 2:
                T[T_idx] = cleartext;
                i = 3;
                cur = "";
                T_idx = 4;
                T = out;
                continue NEXTWORD;
              case 3:
                T[T_idx] = cleartext;
                break NEXTWORD;
              default:
                T[T_idx] = cleartext;
                i = 0;
                cur = "";
                T = out;
                T_idx = 1;
                continue NEXTWORD;
          }
      }
      lookupStrings = out;
  }
}
