/*
 * Fetches the licence set for a LicenceManagementScenario on a background task and passes the
 * outcome to the scenario's listener. In snapshot mode it asks the scenario to load the stored
 * licence file and does not contact the BTS. Otherwise it opens a scenario id on the shared
 * connection, sends one licence request, waits for the reply and deletes the id. It then maps the
 * reply type to either onLicencesReceived or a numbered onFailure code. The task reads and writes
 * the scenario's package-visible fields directly, and cleanup clears started so the scenario can
 * be started again.
 */
package com.nokia.em.bts.coreasset.scenario.licencemanagement;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.LicenceMessage;
import com.nokia.em.bts.coreasset.message.LicenceRequestMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class LicenceFetchTask extends AsyncTask
{
  private static final String[] messages;
  /**
   * Owning scenario: it supplies the connection, listener, request parameters and logger, and it
   * receives scenarioId and licence.
   */
  final LicenceManagementScenario scenario;

  LicenceFetchTask(LicenceManagementScenario scenario)
  {
    this.scenario = scenario;
  }

  protected Object execute()
  {
    // Read once so the whole run sees one setting; when true, types 77, 78 and 83 do not return
    // early but fall through to the generic code 5 as well.
    boolean debugging = LicenceManagementScenario.debugging;
    if (CoreAssetFactory.isSnapshotMode()) {
      this.scenario.log.debug(messages[0]);
      this.scenario.loadLicenceFile();
      // Returns true whatever loadLicenceFile reported; that outcome reaches the caller only
      // through the listener.
      return Boolean.valueOf(true);
    }
    try {
      this.scenario.scenarioId = this.scenario.connection.createScenario();
      LicenceRequestMessage licenceRequest = new LicenceRequestMessage(this.scenario.scenarioId, this.scenario.clientAddress, this.scenario.timeout, this.scenario.destination);
      this.scenario.connection.sendToBTS(licenceRequest);

      // Blocks for at most 120000 ms (two minutes) waiting for a reply on this scenario id.
      BtsMessage btsMessage = this.scenario.connection.receiveFromBTS(this.scenario.scenarioId, 120000L);
      // The id is released once receiving ends, before the reply is inspected.
      this.scenario.connection.deleteScenario(this.scenario.scenarioId);
      if ((btsMessage instanceof LicenceMessage)) {
        LicenceMessage licenceMessage = (LicenceMessage)btsMessage;
        int messageType = licenceMessage.getType();
        // Type 36 is the only success case; registering for snapshots here lets a later save write
        // the content stored on the next line.
        if (messageType == 36)
        {
          LicenceEntry[] licenceFlags = licenceMessage.getLicences();
          CoreAssetFactory.addSnapshotListener(this.scenario);
          this.scenario.licence = licenceMessage.getContent();
          this.scenario.listener.onLicencesReceived(licenceFlags);
          return Boolean.valueOf(true);
        }
        if (messageType == 77) {
          this.scenario.listener.onFailure(1);
          if (!debugging) {
            return Boolean.valueOf(false);
          }
        }
        if (messageType == 78) {
          this.scenario.listener.onFailure(2);
          if (!debugging) {
            return Boolean.valueOf(false);
          }
        }
        if (messageType == 83) {
          this.scenario.listener.onFailure(8);
          if (!debugging) {
            return Boolean.valueOf(false);
          }
        }
        // Reached for any other type, and in debugging mode also after a 77, 78 or 83 report, so
        // those cases produce two failure callbacks.
        this.scenario.log.debug(messages[4] + messageType);
        this.scenario.listener.onFailure(5);
      }
      else {
        this.scenario.listener.onFailure(5);
        // btsMessage may be null here; the logged class is then null.
        this.scenario.log.debug(messages[2] + (
          btsMessage == null ? null : btsMessage.getClass()) + messages[3]);
      }
      return Boolean.valueOf(false);
    }
    catch (Exception e) {
      this.scenario.log.error(messages[1], e);
      // An exception from create, send, receive or delete is reported as code 9; on this path the
      // scenario id is not deleted here.
      this.scenario.listener.onFailure(9);
    }
    return Boolean.valueOf(false);
  }

  @Override
  protected void cleanup()
  {
    // Clearing started is what lets start() run again without throwing.
    this.scenario.connection.deleteScenario(this.scenario.scenarioId);
    this.scenario.started = false;
  }

  // Reverses the XOR masking of the string constants.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    int position = 0;
    while (position < chars.length) {
      int key;
      // The key is chosen by position modulo 5, so the same five keys repeat every five
      // characters; XOR applied twice with the same key restores the character.
      switch (position % 5) {
        case 0:
          key = 49;
          break;
        case 1:
          key = 51;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 86;
          break;
        default:
          key = 91;
          break;
      }
      chars[position] = (char) (chars[position] ^ key);
      position++;
    }
    // Interned so equal constants share one instance.
    return new String(chars).intern();
  }

  static
  {
    String[] decoded = new String[5];
    decoded[0] = decode("");
    decoded[1] = decode("");
    decoded[2] = decode("");
    decoded[3] = decode("");
    decoded[4] = decode("");
    messages = decoded;
  }
}
