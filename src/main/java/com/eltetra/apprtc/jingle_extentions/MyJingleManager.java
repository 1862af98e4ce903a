package com.eltetra.apprtc.jingle_extentions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.iqrequest.AbstractIqRequestHandler;
import org.jivesoftware.smack.iqrequest.IQRequestHandler;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smackx.jingle.FullJidAndSessionId;
import org.jivesoftware.smackx.jingle.element.JingleError;
import org.jxmpp.jid.FullJid;

/**
 * Receives the MyJingle requests of one connection and hands each to the session handler
 * registered for its sender and session id, as Smack's JingleManager does. Requests are handled
 * one after the other, in the order they arrive (ready, offer, candidates depend on it).
 */
public class MyJingleManager {
    private static final Logger LOGGER = Logger.getLogger(MyJingleManager.class.getName());

    private final XMPPConnection connection;
    private final MyJingleUtil jutil;
    private final Map<FullJidAndSessionId, MyJingleSessionHandler> jingleSessionHandlers = new ConcurrentHashMap<>();
    private final IQRequestHandler requestHandler = new AbstractIqRequestHandler(MyJingle.ELEMENT, MyJingle.NAMESPACE,
            IQ.Type.set, IQRequestHandler.Mode.sync) {
        @Override
        public IQ handleIQRequest(IQ iqRequest) {
            MyJingle jingle = (MyJingle) iqRequest;
            FullJid fullFrom = jingle.getFrom().asFullJidIfPossible();
            MyJingleSessionHandler sessionHandler = fullFrom == null ? null
                    : jingleSessionHandlers.get(new FullJidAndSessionId(fullFrom, jingle.getSid()));
            if (sessionHandler != null) {
                return sessionHandler.handleJingleSessionRequest(jingle);
            }
            LOGGER.warning("Unknown session: " + jingle.getSid());
            return IQ.createErrorResponse(jingle, StanzaError.getBuilder(StanzaError.Condition.item_not_found)
                    .addExtension(JingleError.UNKNOWN_SESSION));
        }
    };

    public MyJingleManager(XMPPConnection connection) {
        this.connection = connection;
        jutil = new MyJingleUtil(connection);
        connection.registerIQRequestHandler(requestHandler);
    }

    public MyJingleUtil getJingleUtil() {
        return jutil;
    }

    public MyJingleSessionHandler registerJingleSessionHandler(FullJid otherJid, String sessionId, MyJingleSessionHandler handler) {
        return jingleSessionHandlers.put(new FullJidAndSessionId(otherJid, sessionId), handler);
    }

    public MyJingleSessionHandler unregisterJingleSessionHandler(FullJid otherJid, String sessionId) {
        return jingleSessionHandlers.remove(new FullJidAndSessionId(otherJid, sessionId));
    }

    public void cleanupConnection() {
        jingleSessionHandlers.clear();
        connection.unregisterIQRequestHandler(requestHandler);
    }
}
