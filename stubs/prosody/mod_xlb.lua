-- Stands in for what the app's own XMPP server did beyond plain XMPP, which the app relies on:
-- 1. The app never sends presence, so prosody would put every chat to it in offline storage. Here a chat or
--    normal message to a user who has signed-in sessions, none of them available, goes to those sessions.
-- 2. Broadcast task messages (<voice xmlns="xlb:interactive:device"/>) go to the school id, which is no account
--    here: they are acknowledged the way the app waits for, with a headline
--    <ack xmlns="xlb:ack"><msgid>the message id</msgid></ack> back to the sender.
-- 3. (below) signs an account out of its other sessions when it signs in again.
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local user_exists = require "core.usermanager".user_exists;
local bare_sessions = prosody.bare_sessions;

module:hook("message/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	local t = stanza.attr.type or "normal";
	if t ~= "chat" and t ~= "normal" then return; end
	local user = bare_sessions[stanza.attr.to];
	if user and not user.top_resources then
		local sent;
		for _, session in pairs(user.sessions) do
			if session.full_jid then sent = session.send(stanza) or sent; end
		end
		if sent then return true; end
	end
	local node, host = jid_split(stanza.attr.to);
	if stanza:get_child("voice", "xlb:interactive:device") and not user_exists(node, host) then
		origin.send(st.message({ from = stanza.attr.to, to = stanza.attr.from, type = "headline" })
			:tag("ack", { xmlns = "xlb:ack" }):text_tag("msgid", stanza.attr.id));
		return true;
	end
end, 1);

-- 3. An account is signed in on one device at a time: when a new session binds, the account's other sessions get
--    a presence of type unavailable, which the app takes as "signed in elsewhere".
module:hook("resource-bind", function(event)
	local session = event.session;
	local user = bare_sessions[session.username .. "@" .. session.host];
	if not user then return; end
	for _, other in pairs(user.sessions) do
		if other ~= session and other.full_jid then
			other.send(st.presence({ type = "unavailable", from = session.host, to = other.full_jid }));
		end
	end
end);
