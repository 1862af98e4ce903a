/*
 * Keeps an XMPP client session alive as a sticky Android service. Each start resolves a region and
 * then logs in on one background thread, using stored account credentials and a host address
 * resolved from that region. Connection listener callbacks, network events and screen-unlock
 * events all write numeric connection states into a shared repository, and they trigger a new
 * login once isReady is set. Incoming chat bodies are Base64-decoded and parsed as JSON for a
 * notification key, which is checked against a fixed set and forwarded in an explicit broadcast. A
 * static instance exposes the connection, chat manager and Jingle session hooks between onCreate
 * and onDestroy, and non-conflict errors schedule a limited number of alarm-driven restarts.
 */
package com.eltetra.apprtc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Base64;

import com.eltetra.apprtc.data.repository.XmppStateRepository;
import com.eltetra.apprtc.jingle_extentions.JingleFileDescriptionProvider;
import com.eltetra.apprtc.jingle_extentions.JingleRTCTransportProvider;
import com.eltetra.apprtc.jingle_extentions.MyJingleManager;
import com.eltetra.apprtc.jingle_extentions.MyJingleProvider;
import com.eltetra.apprtc.jingle_extentions.MyJingleSessionHandler;
import com.eltetra.apprtc.jingle_extentions.MyJingleUtil;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.android.AndroidSmackInitializer;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.DNSUtil;
import org.jivesoftware.smack.util.dns.HostAddress;
import org.jivesoftware.smackx.jingle.provider.JingleContentProviderManager;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.FullJid;
import org.jxmpp.stringprep.XmppStringprepException;
import org.minidns.dnsname.DnsName;

/**
 * The service is its own ConnectionListener and chat listener, so one object gets both the
 * connection lifecycle callbacks and every incoming chat message.
 */
public class XmppService extends Service
        implements ConnectionListener, IncomingChatMessageListener {
    // Static instance for singleton pattern
    private static XmppService instance;

    // Configuration and connection state
    private String region;
    /**
     * Refilled from the stored account by isUsernamePasswordSet on every login attempt and read
     * when the connection configuration is built.
     */
    private String username;
    private String password;
    /**
     * Null until initConnection runs on the executor thread, and reset to null by
     * cleanupCurrentConnection. It is read from the main thread by the getters and from the
     * executor by the login task.
     */
    private XMPPTCPConnection mConnection;
    private MyJingleManager jingleManager;//for making audio/video calls
    /**
     * Set only in onStartCommand. Network and unlock events before the first start therefore never
     * trigger a login.
     */
    private boolean isReady=false;
    /**
     * Set in onDestroy and checked by the queued login task, so a task that runs after teardown
     * exits without building a connection.
     */
    private boolean isStop=false;
    private final Logger logger;
    /**
     * A single thread runs login attempts one after another, so two attempts never initialize or
     * connect at the same time.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final XmppStateRepository repository;
    /**
     * Counts alarm retries since the last successful authentication. authenticated resets it to
     * zero and setHeartRateAlarm caps it.
     */
    private int tryCount = 0;

    // Network and system callbacks
    private ConnectivityManager mConnectivityManager = null;
    private ConnectivityManager.NetworkCallback mNetworkCallback = null;

    // Constants
    private static final int JOB_ID = 100;
    /**
     * Allowed notification keys. Any other decoded key is replaced by null before the broadcast,
     * and the match is exact and case-sensitive.
     */
    private static final Set<String> SUPPORTED_MESSAGE_TYPES = new HashSet<>(Arrays.asList(
            "CG_VITAL_ABNORMAL",
            "CG_CHAT_NEW",
            "VISIT_NEW",
            "VISIT_ANY_NEW",
            "VISIT_NEW_MSG",
            "VISIT_STATUS_CHANGED",
            "CALL_PREPARE_VIDEO",
            "CALL_PREPARE_AUDIO",
            "VISIT_NEW_CALL_LOG_CANCEL"
    ));

    /**
     * Runs before the service has a Context attached, so only fields that need no context are set
     * here.
     */
    public XmppService() {
        repository =  XmppStateRepository.INSTANCE;
        logger = new Logger(getClass().getSimpleName(),true);
    }

    // Network callback management
    private void cleanupNetworkCallback() {
        // Both fields are null before the first registration, so the unregister call is skipped
        // then.
        if (mConnectivityManager != null && mNetworkCallback != null) {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
        }
        mNetworkCallback = null;
    }

    /**
     * Register network callback to handle connectivity changes.
     * Automatically reconnects when network becomes available.
     */
    private void registerNetworkCallback() {
        // Removes any earlier callback first, so calling this twice does not leave two callbacks
        // registered.
        cleanupNetworkCallback();

        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                logger.i("Network available");
                super.onAvailable(network);
                // loginXmpp returns early while the repository reports logging in or logged in, so
                // repeated onAvailable calls do not start a second attempt.
                if (isReady) {
                    logger.i("Reconnect XMPP");
                    loginXmpp();
                }
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                logger.i("Network unavailable");
            }
        };

        // The manager is fetched lazily and kept, so cleanupNetworkCallback can unregister against
        // the same instance.
        if (mConnectivityManager == null) {
            mConnectivityManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
        }
        // Tracks only the system's default network. A switch between networks shows up here as a
        // new onAvailable.
        mConnectivityManager.registerDefaultNetworkCallback(mNetworkCallback);
    }

    // Screen state receiver for screen on/off/unlock events
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) return;

            switch (action) {
                case Intent.ACTION_USER_PRESENT:
                    // When user unlocks screen, ensure XMPP is connected
                    logger.d("Unlocked screen, currentXmppState="+repository.getConnectionState().getValue());
                    // Reconnects on unlock only after the service has been started and only when
                    // the repository says it is not logged in.
                    if (!repository.isLoggedIn()&&isReady){
                        logger.i("Reconnect XMPP");
                        loginXmpp();
                    }
                    break;
                // Screen on and off are only logged. Only unlock can start a login.
                case Intent.ACTION_SCREEN_ON:
                    logger.d("Screen on");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    logger.d("Screen off");
                    break;
            }
        }
    };

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered dynamically in onCreate and unregistered in onDestroy. The two calls must
        // stay paired, because unregisterReceiver throws for a receiver that was never registered.
        registerReceiver(mScreenReceiver, filter);
    }

    @Override
    public void onCreate() {
        logger.i("()");
        super.onCreate();
        // getInstance returns this object only between here and onDestroy, and null outside that
        // window.
        instance = this;
        registerScreenReceiver();
        registerNetworkCallback();
        // Registers parsers in Smack's process-wide provider tables before any connection exists.
        // Jingle IQs, ICE-UDP transports and file-transfer descriptions are then parsed by the
        // custom providers, keyed by element and namespace.
        initializeJingleProvider();
    }

    private void initializeJingleProvider() {
        ProviderManager.addIQProvider("jingle", "urn:xmpp:jingle:1", new MyJingleProvider());
        JingleContentProviderManager.addJingleContentTransportProvider(
                "urn:xmpp:jingle:transports:ice-udp:1", new JingleRTCTransportProvider());
        JingleContentProviderManager.addJingleContentDescriptionProvider(
                "urn:xmpp:jingle:apps:file-transfer:0", new JingleFileDescriptionProvider());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.i("intent = " + intent);
        // On a sticky restart the intent is null, and setRegion then keeps the earlier region or
        // reads it from preferences.
        setRegion(intent);
        // Mark service as ready and initiate XMPP login
        isReady = true;
        loginXmpp();
        // Asks the system to recreate the service after it is killed. The recreated start may pass
        // a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Region configuration management
    private void setRegion(Intent intent) {
        if (intent != null) {
            String tempRegion = intent.getStringExtra("current_region");
            // Region changes only when a non-null, different value arrives. For example, region
            // "a" with an extra "b" is logged and switched to "b", while a repeated "a" changes
            // nothing. The new region only affects the next connection that is built, because
            // loginXmpp returns early while logged in.
            if (tempRegion != null && !tempRegion.equals(region)) {
                if (region != null) {
                    logger.e("Updated region from " + region+" to "+tempRegion);
                }
                region = tempRegion;
            }
        }

        // Falls back to the saved preference and then to the default "int", so region is non-null
        // after this step unless the preference stores null.
        if (region == null) {
            logger.e("region not passed in");
            region = getSharedPreferences("region_prefs", MODE_PRIVATE)
                    .getString("selected_region", "int");
        }
        logger.d("region=" + region);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        logger.d("()");
        super.onTaskRemoved(rootIntent);
        // Drops the connection when the task is removed, but the service keeps running. isReady
        // stays true, so a later network, unlock or start event can log in again.
        cleanupCurrentConnection();
    }

    @Override
    public void onDestroy() {
        logger.i("()");
        instance = null;
        unregisterReceiver(mScreenReceiver);
        mScreenReceiver = null;
        // Set before shutdownNow, so a login task that is still running sees the stop flag at its
        // next check.
        isStop=true;
        // Interrupts a running login and discards queued attempts. The executor cannot be reused
        // afterwards.
        mExecutor.shutdownNow();
        cleanupNetworkCallback();
        cleanupCurrentConnection();
        // Published after teardown so observers see the closed state last.
        repository.updateConnectionState(7);
        super.onDestroy();
    }

    // Connection lifecycle management
    private void cleanupCurrentConnection() {
        logger.d("mConnection = " + mConnection);
        // The Jingle manager was built on the current connection, so it is cleaned up before that
        // connection is dropped.
        if (jingleManager != null) {
            jingleManager.cleanupConnection();
        }
        jingleManager = null;
        // Disconnects only a live or authenticated connection. The reference is always nulled, so
        // the next login builds a fresh connection.
        if (mConnection != null&&(mConnection.isConnected()||mConnection.isAuthenticated())) {
            logger.i("Disconnect current connection");
            mConnection.disconnect();
        }
        mConnection = null;
    }

    /**
     * Reads the account again on every call, so changed credentials take effect on the next login.
     * As a side effect it overwrites the username and password fields.
     */
    private boolean isUsernamePasswordSet() {
        XmppAccount account = VideoUtils.getAccount(this);
        username = account.name;
        password = account.pwd;
        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
    }

    /**
     * Generates a unique XMPP resource identifier from a fixed prefix and a UUID
     */
    private void generateXmppResource() {
        // Prefix plus the first 8 characters of a random UUID. A UUID starting "1b4e28ba-..."
        // gives "gv1-phn-no-1b4e28ba". The value is stored in a shared static field so other code
        // sees the resource of the current connection.
        VideoConstants.XMPP_RESOURCE = "gv1-phn-no-" + UUID.randomUUID().toString().substring(0, 8);
        logger.d("resource = " + VideoConstants.XMPP_RESOURCE);
    }

    /**
     * Builds XMPPTCPConnectionConfiguration with the XMPP server settings
     * @return Configured connection settings or null if configuration fails
     */
    private XMPPTCPConnectionConfiguration buildConnectionConfiguration() {
        // Any exception while building becomes null, which initConnection reports as an
        // initialization failure.
        try {
            // Create base configuration
            XMPPTCPConnectionConfiguration.Builder builder = createBaseConfiguration();
            // Configure host address
            if (!configureHostAddress(builder)) {
                // Without a resolvable host no configuration is returned.
                return null;
            }

            // Build and return configuration
            return builder.build();
        } catch (Exception e) {
            logger.e("Failed to build connection config: " + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Creates the base XMPP connection configuration
     * @return Builder with domain, security, and credentials set
     */
    private XMPPTCPConnectionConfiguration.Builder createBaseConfiguration() throws XmppStringprepException {
        // Each new configuration gets a new resource, so every reconnect after cleanup uses a
        // different full JID.
        generateXmppResource();  // Create unique resource ID

        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        logger.d("region = " + region);
        // Any "@" is stripped from the region's domain string, so "@x.example" becomes
        // "x.example".
        return (XMPPTCPConnectionConfiguration.Builder) builder
                // Set credentials
                .setUsernameAndPassword(username, password)
                // Enable TLS security
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                // Set XMPP domain based on region
                .setXmppDomain(VideoConstants.getXmppDomain(region)
                        .replace("@", ""))
                // Set unique resource ID
                .setResource(VideoConstants.XMPP_RESOURCE)
                // Set standard XMPP port
                .setPort(5222);
    }

    /**
     * Configures the host address for the XMPP connection
     * @return true if address configuration successful, false otherwise
     */
    private boolean configureHostAddress(XMPPTCPConnectionConfiguration.Builder builder) {
        // The URL is only logged here. The DNS name below is built from the same call.
        String xmppURL = VideoConstants.getXmppURL(region);
        logger.d("Configuring host for: " + xmppURL);
        // Resolve DNS for XMPP server
        LinkedList<HostAddress> failedAddresses = new LinkedList<>();
        // Resolves through Smack's DNS resolver on port 5222 with DNSSEC disabled. Lookup failures
        // are appended to failedAddresses instead of being thrown.
        DnsName dnsName = DnsName.from(VideoConstants.getXmppURL(region));
        HostAddress hostAddress = DNSUtil.getDNSResolver().lookupHostAddress(
                dnsName,
                5222,
                failedAddresses,
                ConnectionConfiguration.DnssecMode.disabled);
        logger.d("address = " + hostAddress);

        // Prefers IPv4: the first Inet4Address wins. A null result, or one holding only IPv6
        // addresses, falls through to the system resolver.
        if (hostAddress != null) {
            logger.d("DNS resolved to address = " + hostAddress);
            // Find and use first IPv4 address
            for (InetAddress inetAddress : hostAddress.getInetAddresses()) {
                if (inetAddress instanceof Inet4Address) {
                    logger.d("Found IPv4 address: " + inetAddress.getHostAddress());
                    builder.setHostAddress(inetAddress);
                    return true;
                }
            }
        }

        logger.i("Try fallback method");
        // Fallback: try to get any available address
        try {
            // The fallback uses the platform resolver and takes the first address of any family.
            // For example, a host with only IPv6 records ends up connecting over IPv6.
            InetAddress[] inetAddresses = InetAddress.getAllByName(dnsName.toString());
            logger.v("inetAddressArray="+Arrays.asList(inetAddresses));
            if (inetAddresses.length > 0) {
                builder.setHostAddress(inetAddresses[0]);
                return true;
            } else {
                logger.e("Backup host address failed, abort");
            }
        } catch (UnknownHostException e) {
            logger.e(e.getLocalizedMessage());
        }
        // Reached when both lookups fail, which makes buildConnectionConfiguration return null.
        return false;
    }

    /**
     * Initializes the XMPP connection with proper configuration and listeners
     * @return true if connection initialization successful, false otherwise
     */
    private boolean initConnection() {
        // Clean up any existing connection first
        cleanupCurrentConnection();

        // Enable Smack debugging
        SmackConfiguration.DEBUG = true;
        // Initialize Smack for Android
        AndroidSmackInitializer.initialize(this);

        // Build connection configuration
        XMPPTCPConnectionConfiguration config = buildConnectionConfiguration();
        // mConnection was already cleared by the cleanup, so it stays null and the next attempt
        // tries initialization again.
        if (config == null) {
            logger.e("Failed to init connection");
            return false;
        }

        // Create new connection
        mConnection = new XMPPTCPConnection(config);

        // Configure stream management for reliable message delivery
        mConnection.setUseStreamManagement(true);
        // Stream management with resumption lets a dropped stream be resumed instead of logging in
        // again. authenticated then receives resumed set to true.
        mConnection.setUseStreamManagementResumption(true);
        // Routes the connected, authenticated and closed callbacks below into repository state
        // updates.
        mConnection.addConnectionListener(this);

        // Add IQ stanza listener for debugging IQ packets
        mConnection.addAsyncStanzaListener(packet -> {
            // The stanza filter already admits only IQs. This listener logs the full XML at
            // verbose level.
            if (packet instanceof IQ){
                logger.v("Incoming IQ: " + packet.toXML(null));
            }
        }, packet -> packet instanceof IQ);
        // A new Jingle manager is created for each new connection, and getJingleUtil returns null
        // until this line runs.
        jingleManager = new MyJingleManager(mConnection);
        return true;
    }

    /**
     * Attempts to log in to the XMPP server using stored credentials
     * Initializes connection if needed and handles login process
     */
    private void loginXmpp() {
        logger.i("()");
        // Start, network and unlock events can overlap. This guard, together with the state
        // published synchronously just before the task is queued, keeps duplicate attempts from
        // piling up.
        if (repository.isLoggingIn() || repository.isLoggedIn()) {
            logger.d("isLoggingIn = " + repository.isLoggingIn()+" | isLoggedIn = " + repository.isLoggedIn());
            logger.i("Aborted");
            return;
        }

        // Missing credentials stop the service outright instead of scheduling a retry.
        if (!isUsernamePasswordSet()) {
            logger.e("username = " + username + " or password = " + password + " is invalid");
            logger.i("Aborted");
            stopSelf();
            repository.updateConnectionState(7);
            return;
        }

        // Unlike missing credentials, a missing region returns without stopping the service or
        // changing the state.
        if (region == null) {
            logger.e("region is null");
            logger.i("Aborted");
            return;
        }
        repository.updateConnectionState(2);

        // Execute login process in background thread
        mExecutor.execute(() -> {
            // Checked both before and after initialization, because DNS resolution can take long
            // enough for the service to be destroyed in between.
            if (isStop) return;

            // Initialize connection if not already connected
            if (mConnection == null) {
                if (!initConnection()) {
                    logger.i("Initialize connection failed");
                    repository.updateConnectionState(6);
                    return;
                }
                logger.d("Initialized connection");
            }

            logger.d("mConnection=" + mConnection);
            if (isStop) return;

            try {
                // Check current connection state
                if (mConnection.isConnected()) {
                    logger.d("Connection already connected, try login");
                    // Already authenticated means the authenticated callback will not fire again,
                    // so the logged-in state is published directly.
                    if (mConnection.isAuthenticated()) {
                        logger.d("Connection already logged in");
                        repository.updateConnectionState(3);
                        return;
                    }
                    // Attempt login on existing connection
                    mConnection.login();
                } else {
                    logger.d("Connect first, then login");
                    // On this call the listener first receives connected and then authenticated,
                    // which set their states before login returns.
                    mConnection.connect().login();
                }
            } catch (SmackException | IOException | XMPPException |
                     InterruptedException e) {
                // The failure state depends on whether the TCP link survived: 11 if it is still
                // connected, otherwise 6. Nothing here retries, so the next attempt comes from a
                // network, unlock, start or alarm event.
                logger.e(e.getLocalizedMessage());
                repository.updateConnectionState(mConnection.isConnected()
                        ? 11
                        : 6);
            }
        });
    }

    /**
     * Returns null before the first connection is initialized and after cleanup, so callers must
     * handle null.
     */
    public MyJingleUtil getJingleUtil(){
        if (jingleManager != null){
            return jingleManager.getJingleUtil();
        }
        return null;
    }

    /**
     * Ignored when no Jingle manager exists, and the same holds for unregistering.
     */
    public void registerJingleSessionHandler(FullJid peer, String sid, MyJingleSessionHandler sessionHandler){
        if (jingleManager != null){
            jingleManager.registerJingleSessionHandler(peer,sid,sessionHandler);
        }
    }

    public void unregisterJingleSessionHandler(FullJid peer, String sid){
        if (jingleManager != null){
            jingleManager.unregisterJingleSessionHandler(peer,sid);
        }
    }

    /**
     * Null before onCreate and after onDestroy.
     */
    public static XmppService getInstance(){
        return XmppService.instance;
    }

    public ChatManager getChatManager() {
        // A chat manager is handed out only for an authenticated connection, and null is returned
        // otherwise.
        if (mConnection != null && mConnection.isAuthenticated()) {
            return ChatManager.getInstanceFor(mConnection);
        }
        return null;
    }

    /**
     * May return null, or a connection that is not yet authenticated.
     */
    public XMPPTCPConnection getConnection() {
        return mConnection;
    }

    @Override
    public void connected(XMPPConnection connection) {
        logger.i("()");
        repository.updateConnectionState(11);
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        logger.i("()");
        // A successful login resets the alarm retry budget.
        tryCount=0;
        repository.updateConnectionState(3);
        // getChatManager is non-null here because the connection has just authenticated. This runs
        // on every authentication, including resumed sessions.
        getChatManager().addIncomingListener(this);
        // A null key sends the broadcast without a loc-key extra, which signals that a session is
        // up.
        notifyMessageReceiver(null);
    }

    @Override
    public void connectionClosed() {
        logger.i("()");
        repository.updateConnectionState(7);
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        logger.e(e.getLocalizedMessage());
        // An error message containing "conflict" ends the session for good: state 8, the call
        // service is stopped, the stored account is cleared and this service stops. No retry is
        // scheduled in this case.
        if (Objects.requireNonNull(e.getMessage()).contains("conflict")) {
            repository.updateConnectionState(8);
            stopService(new Intent(this, RtcService.class));
            VideoUtils.clearAccount(this);
            if (mConnection != null) {
                try {
                    mConnection.disconnect();
                } catch (Exception ex) {
                    logger.e(ex.getLocalizedMessage());
                }
            }
            stopSelf();
        } else {
            // Other errors publish state 7. A retry alarm is set only when some network is
            // connected, and otherwise the network callback handles the reconnect.
            repository.updateConnectionState(7);
            if (checkNetworkConnectivity(this)) {
                setHeartRateAlarm();
            }
        }
    }

    @Override
    public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
        // Base64 decoding
        String encodedMessage = message.getBody();
        // The body is Base64 with no line wrapping, and the decoded bytes are read as text with
        // the platform charset.
        byte[] data = Base64.decode(encodedMessage, Base64.NO_WRAP);
        String decodeString = new String(data);
        logger.v("decodeString="+decodeString);
        
        // Stays null unless a key in the allowed set is found.
        String locKey = null;
        
        try {
            // Try to parse as JSON
            JSONObject jsonObject = new JSONObject(decodeString);
            logger.i("JSON parsed successfully, keys: " + jsonObject.keys());
            
            // Try multiple possible field names
            if (jsonObject.has("loc-key")) {
                // Three spellings are tried in order and the first one present wins.
                // {"locKey":"VISIT_NEW","loc_key":"X"} yields VISIT_NEW.
                locKey = jsonObject.getString("loc-key");
                logger.i("Found 'loc-key' field: " + locKey);
            } else if (jsonObject.has("locKey")) {
                locKey = jsonObject.getString("locKey");
                logger.i("Found 'locKey' field: " + locKey);
            } else if (jsonObject.has("loc_key")) {
                locKey = jsonObject.getString("loc_key");
                logger.i("Found 'loc_key' field: " + locKey);
            } else {
                logger.w("No loc-key field found in JSON. Available keys: " + jsonObject);
            }
            
            // Verify if loc-key is in supported types
            if (!TextUtils.isEmpty(locKey)) {
                // Keys outside the set are treated the same as a missing key.
                if (SUPPORTED_MESSAGE_TYPES.contains(locKey)) {
                    logger.i("loc-key is in supported types: " + locKey);
                } else {
                    logger.w("loc-key not in supported types: " + locKey + ", resetting to null");
                    locKey = null;
                }
            }
            
        } catch (JSONException e) {
            // A parse failure leaves the key null, but a broadcast is still sent.
            logger.e("Failed to parse JSON message: " + e.getMessage());
            logger.e("Raw decoded string: " + decodeString);
        } catch (IllegalArgumentException e) {
            logger.e("Failed to decode Base64 message: " + e.getMessage());
        }
        
        // Every incoming message produces exactly one broadcast, with or without a key.
        notifyMessageReceiver(locKey);
    }

    /**
     * Send broadcast message to MessageReceiver
     */
    private void notifyMessageReceiver(String locKey) {
        logger.d("locKey = " + locKey);
        // The fixed action plus an explicit component make this a targeted broadcast, so it is
        // delivered to that receiver class rather than to any matching implicit receiver.
        Intent broadcastIntent = new Intent("com.eltetra.getmessage.action");
        ComponentName component = new ComponentName(this, "com.eltetra.archerfish.receiver.MessageReceiver");
        broadcastIntent.setComponent(component);
        
        // A null or empty key adds no extra.
        if (!TextUtils.isEmpty(locKey)) {
            broadcastIntent.putExtra("loc-key", locKey);
        }
        
        sendBroadcast(broadcastIntent);
        logger.i("Broadcast intent = " + broadcastIntent);
    }

    /**
     * Builds a TLS context with the default key and trust managers, and returns null if that
     * fails.
     */
    private SSLContext sslContext() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            logger.e(e.getLocalizedMessage());
        } catch (KeyManagementException e) {
            logger.e(e.getLocalizedMessage());
        }
        return sslContext;
    }

    private boolean checkNetworkConnectivity(Context context) {
        boolean isNetworkAvailable = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Check for network connections
        NetworkInfo[] allNetworkInfo = connMgr.getAllNetworkInfo();
        // Any network in the CONNECTED state counts, not only the default one.
        for (NetworkInfo networkInfo : allNetworkInfo) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                isNetworkAvailable = true;
                break;
            }
        }
        return isNetworkAvailable;
    }

    /**
     * The job uses the fixed JOB_ID and needs any network. The schedule result is only logged.
     */
    private void startJobScheduleService() {
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);

        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(this, JobScheduleService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);

        int result = jobScheduler.schedule(builder.build());

        logger.d("result=" + result);
    }

    private void setHeartRateAlarm() {
        // Allows calls while tryCount is 0 to 5, so at most six alarms are set between successful
        // authentications. At tryCount 6 the method returns.
        if (tryCount > 5) return;
        tryCount++;
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm starts this service again, so onStartCommand runs and calls loginXmpp. The tag
        // extra has no other use in this service.
        Intent i = new Intent(getApplicationContext(), XmppService.class);
        i.putExtra("tag", "triggered from alarm manager");
        PendingIntent pendingIntent = null;
        // Android 12 and later require an explicit mutability flag. The same request code and
        // intent map to the same PendingIntent, which the cancel below relies on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getService(getApplicationContext(), 13133, i,
                    PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getService(getApplicationContext(), 13133, i,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Cancels any earlier alarm, so only one retry is pending at a time.
        am.cancel(pendingIntent);

        final Calendar calendar = Calendar.getInstance();
        // Fires 10 seconds from now in wall-clock time.
        calendar.add(Calendar.SECOND, 10);

        logger.i("Next alarm at " + new Date(calendar.getTimeInMillis()).toLocaleString());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Exact alarms need the user's permission on Android 12 and later. Without it an
            // inexact alarm is set, which the system may delay.
            if (am.canScheduleExactAlarms()) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }
}
