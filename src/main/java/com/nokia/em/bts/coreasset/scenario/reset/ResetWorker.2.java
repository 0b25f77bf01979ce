package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.message.ScenarioStartMessage2;
import com.nokia.em.bts.rp.master.message.AckMessage;
import com.nokia.em.bts.rp.master.message.BtsMessage;
import com.nokia.em.bts.rp.master.message.ResultMessage;
import com.nokia.em.bts.rp.master.tool.AsyncTask;

class ResetWorker extends AsyncTask {
    int scenarioId;
    final ResetScenario2 outer;

    ResetWorker(ResetScenario2 scenario) {
        this.outer = scenario;
    }

    protected Object runInBackground() {
        boolean btests = ResetScenario.toggled;
        if (CoreAssetFactory.isSnapshotMode()) {
            this.outer.log.debug(decode(""));
            this.outer.tests.setSnapshot(85);
            return true;
        }
        while (this.outer.retryCount <= 2) {
            this.scenarioId = this.outer.connection.createScenario();
            ScenarioStartMessage2 scenarioStart = new ScenarioStartMessage2(this.scenarioId, this.outer.resetFlag, this.outer.btsType);
            this.outer.connection.sendToBTS(scenarioStart);
            BtsMessage msg = this.outer.connection.receiveFromBTS(this.scenarioId, 480000L);
            if (msg instanceof ResultMessage) {
                ResultMessage result = (ResultMessage)msg;
                if (!result.isSuccessful()) {
                    ++this.outer.retryCount;
                    if (this.outer.retryCount > 2) {
                        this.outer.tests.setSnapshot(result.getStatusCode());
                        if (!btests) return true;
                    }
                    try {
                        Thread.sleep(10000L);
                        continue;
                    }
                    catch (InterruptedException ie) {
                        this.outer.log.debug(decode(""), ie);
                        if (!btests) continue;
                    }
                }
                this.outer.tests.start();
                if (!btests) return true;
            }
            if (msg instanceof AckMessage) {
                this.outer.tests.setSnapshot(68);
                if (!btests) return true;
            }
            if (msg != null) {
                this.outer.log.debug(new StringBuilder(decode("")).append(msg.getClass()).append(decode("")).toString());
            }
            if (msg == null || btests) {
                this.outer.log.debug(decode(""));
            }
            this.outer.tests.setSnapshot(28);
            if (!btests) return true;
        }
        return true;
    }

    @Override
    protected void cleanup() {
        this.outer.connection.deleteScenario(this.scenarioId);
        try {
            this.isCancelled();
        }
        catch (Exception ex) {
            this.outer.log.error(decode(""), ex);
        }
        this.outer.retryCount = 0;
        this.outer.running = false;
    }

    // Strings are stored XOR-masked; this restores them.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
