/*
 * Stand-in for the app's backend, its XMPP side, when the system property archerfish.xmpp.host names
 * the local XMPP server (.ci/xmpp-server, domain medchat.example; its certificate trusted through the
 * JVM's trust store, as the app's is): each user the stand-in makes gets an account by in-band
 * registration, and each receiver of a stored message is told to pull it, as XmppService reads it: a
 * chat message from the account "server" whose body is Base64 JSON with a loc-key. Unset: nothing is
 * sent. A failure is logged and the request goes on.
 */
package com.eltetra.archerfish.stubserver;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.commands.AdHocCommandManager;
import org.jivesoftware.smackx.commands.RemoteCommand;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

final class Xmpp {
    static final String DOMAIN = "medchat.example";
    private final String host = System.getProperty("archerfish.xmpp.host");
    private XMPPTCPConnection server;

    private XMPPTCPConnection connect(String user, String password) throws Exception {
        XMPPTCPConnectionConfiguration.Builder b = XMPPTCPConnectionConfiguration.builder().setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getByName(host)).setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        if (user != null) b.setUsernameAndPassword(user, password);
        XMPPTCPConnection c = new XMPPTCPConnection(b.build());
        c.connect();
        return c;
    }

    /** The account "server", logged in on first use (and again after the XMPP server restarted). */
    private XMPPTCPConnection server() throws Exception {
        if (server == null || !server.isConnected()) {
            server = connect("server", "xmppserver");
            server.login();
        }
        return server;
    }

    /** Makes the account; one an earlier run left under this id (ids start anew with the state) gets this password. */
    void register(String user, String password) {
        if (host == null) return;
        try {
            XMPPTCPConnection c = connect(null, null);
            try {
                AccountManager.getInstance(c).createAccount(Localpart.from(user), password);
            } catch (XMPPException.XMPPErrorException e) {
                if (e.getStanzaError().getCondition() != StanzaError.Condition.conflict) throw e;
                RemoteCommand set = AdHocCommandManager.getAddHocCommandsManager(server())
                        .getRemoteCommand(JidCreate.from(DOMAIN), "http://jabber.org/protocol/admin#change-user-password");
                set.execute();
                Form f = set.getForm().createAnswerForm();
                f.setAnswer("accountjid", user + "@" + DOMAIN);
                f.setAnswer("password", password);
                set.complete(f);
            } finally {
                c.disconnect();
            }
        } catch (Exception e) {
            Store.log("xmpp: no account " + user + ": " + e);
        }
    }

    /** Tells each user to pull new messages; locKey null: the notice has none. */
    void notice(List<String> to, String locKey) {
        if (host == null) return;
        String body = Base64.getEncoder().encodeToString((locKey == null ? "{}" : Store.o("loc-key", locKey).toString())
                .getBytes(StandardCharsets.UTF_8));
        try {
            for (String id : to) ChatManager.getInstanceFor(server()).chatWith(JidCreate.entityBareFrom(id + "@" + DOMAIN)).send(body);
        } catch (Exception e) {
            Store.log("xmpp: no notice to " + to + ": " + e);
        }
    }
}
