-- Stands in for the app's own server's sign-in: an account is "<mobile>,<role>" (the app signs in with its role and
-- the md5 of the password), but the user is known by the mobile number alone: the session's JID is <mobile>@host,
-- which is what the app keeps as its own and its contacts' JIDs. Passwords are kept as internal_plain keeps them.
local new_sasl = require "util.sasl".new;
local saslprep = require "util.encodings".stringprep.saslprep;

local accounts = module:open_store("accounts");

local provider = {};

function provider.test_password(username, password)
	local account = accounts:get(username);
	if account and saslprep(password) == account.password then
		return true;
	end
	return nil, "Auth failed. Invalid username or password.";
end

function provider.get_password(username)
	return (accounts:get(username) or {}).password;
end

function provider.set_password(username, password)
	local account = accounts:get(username);
	if not account then return nil, "Account not available."; end
	account.password = saslprep(password);
	return accounts:set(username, account);
end

-- a mobile number exists when it has an account in any role
function provider.user_exists(username)
	if accounts:get(username) then return true; end
	for role = 1, 3 do
		if accounts:get(username .. "," .. role) then return true; end
	end
	return nil, "Auth failed. Invalid username";
end

function provider.users()
	return accounts:users();
end

function provider.create_user(username, password)
	return accounts:set(username, { password = saslprep(password) });
end

function provider.delete_user(username)
	return accounts:set(username, nil);
end

function provider.get_sasl_handler()
	return new_sasl(module.host, {
		plain = function(sasl, username)
			local password = provider.get_password(username);
			if not password then return "", nil; end
			sasl.username = username:match("^[^,]*"); -- signed in as <mobile>@host
			return password, true;
		end
	});
end

module:provides("auth", provider);
