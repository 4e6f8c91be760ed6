-- Stands in for what the app's own XMPP server did beyond plain XMPP, which the app relies on:
-- 1. The app never sends presence, so prosody would put every chat to it in offline storage. Here a chat or
--    normal message to a user who has signed-in sessions, none of them available, goes to those sessions.
-- 2. Broadcast messages (<voice xmlns="xlb:interactive:device"/>) go to the school id: the account the backend
--    stand-in signs in as (stub/Push.java), which does them and acknowledges them to the sender as the app waits for,
--    with a headline <ack xmlns="xlb:ack"><msgid>the message id</msgid></ack>; they reach it through 1.
-- 3. (below) signs an account out of its other sessions when it signs in again.
-- 4. (below) the contacts: per class (xlb_groups_file: "[<class id>=<class name>]" then "<mobile>=<name>" lines)
--    every member has all members, themselves too, in a roster group named after the class, and the class itself
--    (JID <class id>@host) in the group "我的班级". A groupchat message to a class goes to its other members'
--    sessions, from the class JID, and is acknowledged to the sender as in 2.
local st = require "util.stanza";
local jid_split = require "util.jid".split;
local datamanager = require "util.datamanager";
local bare_sessions = prosody.bare_sessions;

local classes = {}; -- class id -> { name = , members = { mobile -> name } }

local function ack(origin, stanza)
	origin.send(st.message({ from = stanza.attr.to, to = stanza.attr.from, type = "headline" })
		:tag("ack", { xmlns = "xlb:ack" }):text_tag("msgid", stanza.attr.id));
end

module:hook("message/bare", function(event)
	local origin, stanza = event.origin, event.stanza;
	local t = stanza.attr.type or "normal";
	local node, host = jid_split(stanza.attr.to);
	local class = classes[node];
	if t == "groupchat" and class then
		for mobile in pairs(class.members) do
			local user = bare_sessions[mobile .. "@" .. host];
			if user and mobile ~= origin.username then
				for _, session in pairs(user.sessions) do
					if session.full_jid then
						local copy = st.clone(stanza);
						copy.attr.from, copy.attr.to = stanza.attr.to, session.full_jid;
						session.send(copy);
					end
				end
			end
		end
		ack(origin, stanza);
		return true;
	end
	if t ~= "chat" and t ~= "normal" then return; end
	local user = bare_sessions[stanza.attr.to];
	if user and not user.top_resources then
		local sent;
		for _, session in pairs(user.sessions) do
			if session.full_jid then sent = session.send(stanza) or sent; end
		end
		if sent then return true; end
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

-- 4. The class contacts, added when a roster loads and never stored.
module:hook("roster-load", function(event)
	local roster, host = event.roster, event.host;
	for id, class in pairs(classes) do
		if class.members[event.username] then
			for mobile, name in pairs(class.members) do
				local jid = mobile .. "@" .. host;
				roster[jid] = roster[jid] or { groups = {} };
				roster[jid].subscription, roster[jid].name, roster[jid].persist = "both", name, false;
				roster[jid].groups[class.name] = true;
			end
			roster[id .. "@" .. host] = { subscription = "both", name = class.name, groups = { ["我的班级"] = true }, persist = false };
		end
	end
	if roster[false] then roster[false].version = true; end
end);

local function drop_class_contacts(username, host, datastore, data)
	if host == module.host and datastore == "roster" then
		local kept = {};
		for jid, item in pairs(data) do
			if item.persist ~= false then kept[jid] = item; end
		end
		if kept[false] then kept[false].version = nil; end
		return username, host, datastore, kept;
	end
	return username, host, datastore, data;
end

function module.load()
	local file = module:get_option_path("xlb_groups_file", nil, "config");
	local class;
	for line in io.lines(file) do
		local id, name = line:match("^%[(.-)=(.*)%]$");
		if id then
			class = { name = name, members = {} };
			classes[id] = class;
		elseif class and line:match("=") then
			local mobile, member = line:match("^([^=]*)=(.*)$");
			class.members[mobile] = member;
		end
	end
	datamanager.add_callback(drop_class_contacts);
end

function module.unload()
	datamanager.remove_callback(drop_class_contacts);
end
