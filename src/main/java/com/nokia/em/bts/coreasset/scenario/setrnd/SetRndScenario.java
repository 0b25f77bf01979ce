/*
 * Sends one RndSetupMessage to the BTS and reports the outcome to the ScenarioHandler as integer
 * codes through onResult. Outside snapshot mode, execute() opens a scenario on the connection,
 * sends the message tagged with that scenario id and waits for one reply matched to it. The reply
 * type chooses the codes, and the static FileTransferScenario.alternateFlow flag can make one
 * reply yield several. Every path returns true, so results travel only through the listener.
 */
package com.nokia.em.bts.coreasset.scenario.setrnd;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.RndSetupMessage;
import com.nokia.em.bts.coreasset.message.ScenarioStatusResponse;
import com.nokia.em.bts.coreasset.scenario.softwaremanagement.FileTransferScenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.BaseScenario;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;

import java.util.List;

public class SetRndScenario extends BaseScenario {
    private ScenarioHandler listener;
    private static final String[] strings;

    public SetRndScenario(BtsConnection connection, ScenarioHandler listener, String title) {
        super(connection, title);
        this.listener = listener;
    }

    /**
     * Full constructor to allow setting of target address.
     *
     */
    public SetRndScenario(BtsConnection connection, ScenarioHandler listener, String title, Destination target) {
        this(connection, listener, title);
        this.target = target;
    }

    public SetRndScenario(BtsConnection connection, ScenarioHandler listener, Destination target, String title,
            List<Integer> tunneledList) {
        this(connection, listener, title, target);
        channelIds = tunneledList;
    }

    @Override
    protected Object execute() {
        log.debug(strings[1]);
        // Snapshot mode reports 85 without opening a scenario or using the connection.
        if (CoreAssetFactory.isSnapshotMode()) {
            log.debug(strings[3]);
            listener.onResult(85);
            return true;
        }
        scenarioId = connection.createScenario();
        RndSetupMessage request = new RndSetupMessage(scenarioId, scenarioName, target, channelIds);

        connection.sendToBTS(request);

        // Waits at most 60000 ms for a reply to this scenario; anything that is neither a status
        // response nor an ack, including null, ends in code 28 below.
        BtsMessage incoming = connection.receiveFromBTS(scenarioId, 60000);
        if (incoming instanceof ScenarioStatusResponse) {
            log.debug(strings[2]);
            listener.onResult(((ScenarioStatusResponse) incoming).getResultCode());
            // With alternateFlow set, a status response does not return here: callCount is
            // incremented and, since the reply is not an AckMessage, the else branch also reports
            // 28, so the listener sees the result code followed by 28.
            if (FileTransferScenario.alternateFlow)
                CoreAssetFactory.callCount++;
            else {
                log.debug(strings[0]);
                return true;
            }
        }

        if (incoming instanceof AckMessage) {
            log.debug(strings[4]);
            listener.onResult(68);
            if (FileTransferScenario.alternateFlow) {
                log.debug(strings[5]);
                listener.onResult(28);
            }
        } else {
            log.debug(strings[5]);
            listener.onResult(28);
        }

        log.debug(strings[0]);
        return true;
    }

    static {
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Each entry is unmasked once at class load, so the log calls above only index this
            // array.
            strings[i] = decode(encoded[i]);
        }
    }

    // strings are stored masked with a repeating five-value XOR key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is picked by position, so index 7 gives 7 % 5 = 2 and key 65; XOR is its own
            // inverse, so the same routine both masks and unmasks.
            switch (i % 5) {
            case 0:
                key = 43;
                break;
            case 1:
                key = 9;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 63;
                break;
            default:
                key = 3;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
