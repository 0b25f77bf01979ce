package com.nokia.em.bts.coreasset;

import com.nokia.em.bts.coreasset.ascu.AntennaServerApi;
import com.nokia.em.bts.coreasset.ascu.AntennaServerClient;
import com.nokia.em.bts.coreasset.commissioning.BtsCommissioner;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManagerImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigSource;
import com.nokia.em.bts.coreasset.message.XmlMessageParser;
import com.nokia.em.bts.coreasset.scenario.ScenarioCreator;
import com.nokia.em.bts.coreasset.scenario.ScenarioFactory;
import com.nokia.em.bts.rp.master.MasterSupport;
import com.nokia.em.bts.rp.master.ConfigurationKey;
import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmImpl;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.connection.BTSConnectionImpl;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.BtsMessage.Destination;
import com.nokia.em.bts.rp.master.security.Security;
import com.nokia.em.bts.rp.master.security.SecurityImpl;
import com.nokia.em.bts.rp.master.snapshot.SnapshotObserver;
import com.nokia.em.bts.rp.master.snapshot.SnapshotRecorder;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.bts.rp.master.time.TimeZoneListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpService;
import com.nokia.em.poseidon.services.certificate.CertificateService;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Factory for CoreAsset Master objects.
 * 
 */
public class CoreAssetFactory {

	public static final int RETRY_DELAY = 20;

	public static final int MAX_ATTEMPTS = 10;
	
	public static final int DEFAULT_TIMEOUT = 50;
	
	public static final int NO_VALUE = -1;
	
	public static final String TAG_PRIMARY = decode("");
	
	public static final String TAG_SECONDARY = decode("");

	public static final float UNSET_RATIO = -1f;

	public static final long UNSET_ID = -1L;

	public static final String EMPTY_TEXT = "";

	public static final String EMPTY_PREFIX = "";

	public static final String DEFAULT_KEY = MasterSupport.DEFAULT_KEY;	

	public static Map<ConfigurationKey, ConfigSource> configurationManagers = Collections.synchronizedMap(new HashMap<ConfigurationKey, ConfigSource>());

	private static volatile ScenarioFactory cachedScenario;

	private static final Logger log = Logger.getLogger(CoreAssetFactory.class);
	
	public static int callCount;

	public static int scenarioCount;

	public static int controlCounter;
	
    private static final String[] messages = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

	
	
	/**
	 * Factory private constructor.
	 */
	private CoreAssetFactory() {
	}

    /**
     * Reverses the XOR masking applied to the stored strings.
     * 
     * @param masked masked string
     * @return unmasked, interned string
     */
    private static String decode(final String masked) {

        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 14;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 33;
                break;
            default:
                key = 111;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
	 * @param enabled
	 * @see com.nokia.em.bts.rp.master.MasterSupport#setEnabled(boolean)
	 */
	public static void setEnabled(boolean enabled) {
		
		MasterSupport.setEnabled(enabled);
	}

	/**
	 * @see com.nokia.em.bts.rp.master.MasterSupport#isEnabled()
	 */
	public static boolean isEnabled() {
		
		return MasterSupport.isEnabled();
	}

	/**
	 * @param snapshotRecorder
	 * @see com.nokia.em.bts.rp.master.MasterSupport#setSnapshotRecorder(com.nokia.em.bts.rp.master.snapshot.SnapshotRecorder)
	 */
	public static void setSnapshot(final SnapshotRecorder snapshotRecorder) {
		
		MasterSupport.setSnapshotRecorder(snapshotRecorder);
	}

	/**
	 * Creates and returns a new alarm manager instance
	 * 
	 * @param btsConnection
	 * @return alarm manager
	 */
	public static Alarm createAlarm(final BtsConnection btsConnection) {

		log.debug(messages[1]);
		return new AlarmImpl(btsConnection);
	}
    
    /**
     * Creates and returns a new alarm manager instance
     * 
     * @param btsConnection
	 * @param destination
     * @return alarm manager
     */
    public static Alarm createAlarm(final BtsConnection btsConnection, final Destination destination) {

        log.debug(messages[19]);
        return new AlarmImpl(btsConnection, destination);
    }

    /**
     * Creates and returns a set of new alarm manager instances.
     * 
     * @param btsConnection
     * @return alarm managers
     */
    public static Set<Alarm> createAlarms(final BtsConnection btsConnection) {

        int state = ConfigurationEntry.state;
        log.debug(messages[5]);
        Set<Alarm> alarms = new CopyOnWriteArraySet<Alarm>();
        for (Destination destination : Destination.values()) {
            alarms.add(new AlarmImpl(btsConnection, destination));
        }
        if (callCount != 0) {
            state++;
            ConfigurationEntry.state = state;
        }
        return alarms;
    }

    /**
     * Creates and returns a set of new scenario manager instances.
     * 
     * @param btsConnection
     * @return scenario manager
     */
    public static Set<ScenarioCreator> createScenarios(final BtsConnection btsConnection) {

        final int state = ConfigurationEntry.state;
        log.debug(messages[2]);
        Set<ScenarioCreator> scenarios = new CopyOnWriteArraySet<ScenarioCreator>();
        if (state != 0) {
            callCount++;
        }
        for (Destination destination : Destination.values()) {
            scenarios.add(new ScenarioFactory(btsConnection, destination));
        }
        return scenarios;
    }

    /**
     * Creates and returns a new alarm manager instance
     * 
     * @return the alarm service
     */
    public static Alarm createAlarm() {

		log.debug(messages[0]);
        return new AlarmImpl();
    }

	/**
	 * Creates and returns a new security manager instance.
	 * 
	 * @param connection
	 * @return security manager instance
	 */
	public static Security createSecurityManager(final BtsConnection connection) {

		log.debug(messages[13]);
		return new SecurityImpl(connection);
	}
	
	
	/**
	 * Returns a new configuration manager instance.
	 * 
	 * @param btsConnection
	 * @param timeZoneListener
	 * @return configuration manager instance
	 */
	public static ConfigSource createConfigurationManager(final BtsConnection btsConnection, final TimeZoneListener timeZoneListener) {

		log.debug(messages[9]);
        return new BTSConfigurationManagerImpl(btsConnection, timeZoneListener);
	}	

	/**
	 * Returns the configuration manager for the given key, creating it on first request.
	 * 
	 * @param btsConnection
	 * @param timeZoneListener
	 * @param key
	 * @return configuration manager instance
	 */
	public static synchronized ConfigSource getConfigurationManager(final BtsConnection btsConnection, final TimeZoneListener timeZoneListener,
        final ConfigurationKey key) {

		log.debug(messages[3]);

		if (configurationManagers.get(key) == null) {
			configurationManagers.put(key, new BTSConfigurationManagerImpl(btsConnection, timeZoneListener, key));
		}

		return configurationManagers.get(key);
	}	

	/**
	 * Returns time service to get actual CoreAsset related time.
	 * 
	 * @return TimeService
	 */
	public static TimeService getTimeService() {
		
		return MasterSupport.getTimeService();
	}
	
    /**
     * Returns the shared scenario instance bound to the given connection.
     * 
     * @param connection
     * @return scenario interface
     */
    public static synchronized ScenarioCreator getScenario(final BtsConnection connection) {

        if (cachedScenario == null) {

            log.debug(messages[15]);
            cachedScenario = new ScenarioFactory(connection);

            if (ConfigurationEntry.state != 0) {

                log.debug(messages[16]);

                cachedScenario.setConnection(connection);
            }

        } else {

            log.debug(messages[16]);

            cachedScenario.setConnection(connection);
            cachedScenario.setMessageType(Destination.BTS);
        }

        return cachedScenario;
    }
    
    /**
     * Returns the shared scenario instance bound to the given connection.
     * 
     * @param connection
     * @param destination
     * @return scenario interface
     */
    public static synchronized ScenarioCreator getScenario(final BtsConnection connection, final Destination destination) {

        if (cachedScenario == null) {

            log.debug(messages[18]);
            cachedScenario = new ScenarioFactory(connection, destination);

            if (ConfigurationEntry.state != 0) {

                log.debug(messages[17]);

                cachedScenario.setConnection(connection);
            }

        } else {

            log.debug(messages[17]);

            cachedScenario.setConnection(connection);
            cachedScenario.setMessageType(destination);
        }

        return cachedScenario;
    }

	/**
	 * Creates connection to CoreAsset with a message factory attached.
	 * 
	 * @return connection
	 */
	public static BtsConnection createConnection() {
		
		final BtsConnection btsConnection = MasterSupport.createConnection(false);
		
		btsConnection.addMessageFactory(new XmlMessageParser());
		
		return btsConnection;
	}
	
	/**
	 * Creates connection with time zone listener.
	 *  
	 * @param timeZoneListener
	 * @return connection
	 */
	public static BtsConnection createConnection(final TimeZoneListener timeZoneListener) {
		return createConnection(timeZoneListener, false);
	}
	
	/**
	 * Creates connection with time zone listener. In snapshot mode a
	 * snapshot connection is created instead.
	 *  
	 * @param timeZoneListener
	 * @param isLocal
	 * @return connection
	 */
	public static BtsConnection createConnection(final TimeZoneListener timeZoneListener, final boolean isLocal) {

		if (isSnapshotMode()) {

			log.debug(messages[7]);
			
			final SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(timeZoneListener);
			connection.start();
			return connection;
		}
		
		log.debug(messages[6]);
		
		BTSConnectionImpl connection = (BTSConnectionImpl) PoseidonRuntime.getInstance().getService(BTSConnectionImpl.class);
		if (connection == null) {
		    connection = new BTSConnectionImpl(timeZoneListener, isLocal);
			connection.addMessageFactory(new XmlMessageParser());
			PoseidonRuntime.getInstance().registerService(connection, messages[8], false);
		}
		
		connection.addTimeZoneChangeListener(timeZoneListener);
		
		connection.start();
		return connection;
	}	
	
	/**
	 * Creates CoreAsset ascu service interface
	 * 
	 * @return ascu service interface
	 */
	public static AntennaServerApi createAscuService() {

		log.debug(messages[12]);
		return new AntennaServerClient();
	}	

	/**
	 * Creates commissioning service.
	 * 
	 * @param btsConnection
	 * @return commissioning service
	 */
	public static CommissioningService createCommissioning(final BtsConnection btsConnection) {

		log.debug(messages[14]);
		return new BtsCommissioner(btsConnection);
	}	

	/**
	 * Returns the package implementation version, or a fallback when it is unavailable.
	 * 
	 * @return version text
	 */
	public static String getVersion() {

		try {
			
			final String version = CoreAssetFactory.class.getPackage().getImplementationVersion();
			if (version != null) {
				return version;
			}
		} catch (Exception e) {
			log.error(messages[11], e);
		}
		return messages[10];
	}

	/**
	 * Returns FTP service to be used by CoreAsset Master.
	 * 
	 * @return ftp service interface
	 */
	public static FtpService getFtpService() {
		
		return MasterSupport.getFtpService();
	}
	
	/**
	 * Sets FTP service to be used by CoreAsset Master.
	 * 
	 * @param ftpService ftp service
	 */
	public static void setFtpService(final FtpService ftpService) {
		
		MasterSupport.setFtpService(ftpService);
	}
	
	/**
	 * Returns certificate service interface, or <code>null</code> when the
	 * runtime configuration flag is set.
	 * 
	 * @return certificate service interface
	 */
	public static CertificateService getCertificateService() {
		
		if (PoseidonRuntime.getInstance().getConfiguration().isSet(messages[4])) {
			return null;
		}
		
		return (CertificateService) PoseidonRuntime.getInstance().getService(CertificateService.class);
	}
	
	/**
	 * Adds snapshot observer.
	 * 
	 * @param snapshotObserver
	 */
	public static void addSnapshotListener(final SnapshotObserver snapshotObserver) {
		
		MasterSupport.addSnapshotObserver(snapshotObserver);
	}
	
	/**
	 * Removes snapshot observer.
	 * 
	 * @param snapshotObserver
	 */
	public static void removeSnapshotListener(final SnapshotObserver snapshotObserver) {
		
		MasterSupport.removeSnapshotObserver(snapshotObserver);
	}
	
	/**
	 * Releases master support resources.
	 */
	public static void release() {
		
		MasterSupport.release();
	}

	/**
	 * Returns <code>true</code> when in snapshot mode.
	 * 
	 * @return <code>true</code> when in snapshot mode. Otherwise <code>false</code>.
	 */
	public static boolean isSnapshotMode() {
		return MasterSupport.isSnapshotMode();
	}

	/**
	 * Returns current server URL.
	 * 
	 * @return URL to server
	 */
	public static URL getServerUrl() {
		return MasterSupport.getServerUrl();
	}

}
