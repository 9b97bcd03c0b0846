// Replacement for the sign-in (identity) server that the sign-in library com.quatador.mobile.platform.phoenix reaches at
// https://api.login.localhost (AuthConfig: "api.login." + the top level domain, R.string.oath_idp_top_level_domain) and
// https://login.localhost (its web pages). It answers the web sign-in page that AuthActivity loads (GET /oauth2/request_auth:
// a user name and password form posted back to it, then a redirect to the app's redirect URI with a one-time code, or with
// error=access_denied), the token endpoint POST /oauth2/get_token (authorization_code with PKCE; token-exchange of a refresh
// token or of an id token with the device secret as actor; refresh_token), POST /oauth2/revoke, GET /openid/v1/userinfo and
// the device sync POST /api/v3/users/@me/devices/apps (kept per user) and the push disassociation before an account switch
// POST /api/v3/services/pushSystems/disassociate, the account info groups GET /account/nav/groups, and the
// legal links /api/v1/legal/links with their pages.
// The accounts come from signin-users.json; any other name entered becomes an account too, and no password is checked.
// Every token is generated here (signed with HMAC-SHA256 under a key made at start)
// and checked when it comes back: a code once, within 5 minutes, for its client, redirect URI and PKCE verifier; refresh
// tokens and device secrets against what was issued and not revoked; access tokens by signature, expiry and revocation.
// Start: java -Dserver.address=127.0.0.1 [-Dserver.port=443] -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=...
//        [-Dsignin.data=stubs/servers/signin/signin-users.json] servers.signin.SignInServer
package servers.signin;

import servers.Json;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

@SuppressWarnings("unchecked")
public final class SignInServer {
    private static final long CODE_SECONDS = 300;
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder B64D = Base64.getUrlDecoder();

    private final String issuer;
    private final Set<String> clients = new HashSet<>();
    private final long accessSeconds;
    private final Map<String, Map<String, Object>> byName = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> byGuid = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] key = new byte[32];
    private final Map<String, Grant> codes = new HashMap<>();             // code -> what the sign-in granted
    private final Map<String, Session> refreshTokens = new HashMap<>();   // refresh token -> session
    private final Map<String, Session> sessions = new HashMap<>();        // session id -> session
    private final Map<String, String> deviceSecrets = new HashMap<>();   // device secret -> device id
    private final Map<String, Map<String, Map<String, Object>>> deviceApps = new HashMap<>(); // guid -> device/app -> props
    private final Map<String, String> legal = new LinkedHashMap<>();     // legal page (utos, privacy) -> text

    /** A signed-in user's consent: what the code stands for. */
    private static final class Grant {
        String guid, clientId, redirectUri, challenge, method, nonce, scope;
        long expires;
    }

    /** One sign-in of a user on a device: its refresh token, device secret and state. */
    private static final class Session {
        String id, guid, clientId, refreshToken, deviceSecret, scope;
        boolean revoked;
    }

    SignInServer(Map<String, Object> data) {
        issuer = String.valueOf(data.getOrDefault("issuer", "https://api.login.localhost"));
        for (Object c : (List<Object>) data.getOrDefault("clients", List.of())) clients.add(String.valueOf(c));
        accessSeconds = ((Number) data.getOrDefault("accessTokenSeconds", 3600)).longValue();
        for (Object u : (List<Object>) data.get("users")) {
            Map<String, Object> user = (Map<String, Object>) u;
            byName.put(String.valueOf(user.get("username")).toLowerCase(Locale.ROOT), user);
            byGuid.put(String.valueOf(user.get("guid")), user);
        }
        ((Map<String, Object>) data.getOrDefault("legal", Map.of())).forEach((k, v) -> legal.put(k, String.valueOf(v)));
        random.nextBytes(key);
    }

    public static void main(String[] args) throws Exception {
        Path file = Path.of(System.getProperty("signin.data", "stubs/servers/signin/signin-users.json"));
        SignInServer state = new SignInServer((Map<String, Object>) Json.parse(Files.readString(file)));
        InetSocketAddress at = new InetSocketAddress(System.getProperty("server.address", "127.0.0.1"),
                Integer.getInteger("server.port", 443));
        HttpServer server;
        if (System.getProperty("javax.net.ssl.keyStore") != null) {
            HttpsServer https = HttpsServer.create(at, 50);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            server = https;
        } else {
            System.err.println("sign-in server: no javax.net.ssl.keyStore given, serving plain http");
            server = HttpServer.create(at, 50);
        }
        server.createContext("/", state::handle);
        server.start();
        System.err.println("sign-in server on " + at + " with " + file);
    }

    // ---------------------------------------------------------------- routing

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path.equals("/oauth2/request_auth") && method.equals("GET")) {
                signInPage(ex, query, null);
            } else if (path.equals("/oauth2/request_auth") && method.equals("POST")) {
                signIn(ex, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.equals("/oauth2/get_token") && method.equals("POST")) {
                token(ex, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.equals("/oauth2/revoke") && method.equals("POST")) {
                revoke(ex, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.equals("/openid/v1/userinfo") && method.equals("GET")) {
                userInfo(ex);
            } else if (path.equals("/account/nav/groups") && method.equals("GET")) {
                navGroups(ex);
            } else if (path.equals("/api/v1/legal/links") && method.equals("GET")) {
                legalLinks(ex, query.getOrDefault("locale", "en-US"));
            } else if (path.startsWith("/legal/") && method.equals("GET")) {
                legalPage(ex, path.substring("/legal/".length()), query.getOrDefault("locale", "en-US"));
            } else if (path.equals("/api/v3/users/@me/devices/apps") && method.equals("POST")) {
                deviceApp(ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            } else if (path.equals("/api/v3/services/pushSystems/disassociate") && method.equals("POST")) {
                disassociate(ex, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else {
                json(ex, 404, Map.of("error", "not_found", "error_description", method + " " + path));
            }
        } catch (RuntimeException e) {
            json(ex, 500, Map.of("error", "server_error", "error_description", String.valueOf(e)));
        }
    }

    // ---------------------------------------------------------------- web sign-in

    /** The sign-in form for the authorization request in the query; the request's parameters ride along hidden. */
    private void signInPage(HttpExchange ex, Map<String, String> request, String error) throws IOException {
        String problem = requestProblem(request);
        if (problem != null) {
            html(ex, 400, "<h1>Sign-in request not valid</h1><p>" + esc(problem) + "</p>");
            return;
        }
        StringBuilder hidden = new StringBuilder();
        for (String name : List.of("client_id", "redirect_uri", "response_type", "scope", "state", "nonce",
                "code_challenge", "code_challenge_method")) {
            if (request.containsKey(name)) {
                hidden.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                        .append(esc(request.get(name))).append("\">");
            }
        }
        String user = request.getOrDefault("username", request.getOrDefault("login_hint", ""));
        html(ex, 200, "<h1>Sign in</h1>"
                + (error == null ? "" : "<p id=\"error\">" + esc(error) + "</p>")
                + "<form method=\"post\" action=\"/oauth2/request_auth\">" + hidden
                + "<label>User name <input id=\"username\" name=\"username\" value=\"" + esc(user) + "\"></label>"
                + "<label>Password <input id=\"password\" name=\"password\" type=\"password\"></label>"
                + "<button id=\"signin\" name=\"action\" value=\"signin\">Sign in</button>"
                + "<button id=\"cancel\" name=\"action\" value=\"cancel\">Cancel</button></form>");
    }

    /** A name that the data file lacks becomes a user of its own (no real accounts, no password check). */
    private Map<String, Object> newUser(String name) {
        String guid = "GUID" + String.format("%08X", name.toLowerCase(Locale.ROOT).hashCode());
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("guid", guid);
        user.put("username", name);
        user.put("given_name", name);
        user.put("family_name", "");
        user.put("nickname", name);
        user.put("email", name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "") + "@mail.localhost");
        byGuid.put(guid, user);
        return user;
    }

    private String requestProblem(Map<String, String> request) {
        if (!clients.contains(request.get("client_id"))) return "unknown client_id";
        if (isEmpty(request.get("redirect_uri"))) return "no redirect_uri";
        if (!"code".equals(request.get("response_type"))) return "response_type must be code";
        return null;
    }

    /** The form came back: the user of the name entered (any password) gets a code, sent to the redirect URI. */
    private void signIn(HttpExchange ex, Map<String, String> post) throws IOException {
        String problem = requestProblem(post);
        if (problem != null) {
            html(ex, 400, "<h1>Sign-in request not valid</h1><p>" + esc(problem) + "</p>");
            return;
        }
        Map<String, String> back = new LinkedHashMap<>();
        if ("cancel".equals(post.get("action"))) {
            back.put("error", "access_denied");
            back.put("error_description", "The user cancelled the sign-in");
        } else {
            String name = post.getOrDefault("username", "").trim();
            if (name.isEmpty()) {
                signInPage(ex, post, "Enter a user name.");
                return;
            }
            Map<String, Object> user = byName.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> newUser(name));
            Grant grant = new Grant();
            grant.guid = String.valueOf(user.get("guid"));
            grant.clientId = post.get("client_id");
            grant.redirectUri = post.get("redirect_uri");
            grant.challenge = post.get("code_challenge");
            grant.method = post.getOrDefault("code_challenge_method", "plain");
            grant.nonce = post.get("nonce");
            grant.scope = post.getOrDefault("scope", "openid");
            grant.expires = now() + CODE_SECONDS;
            String code = randomToken();
            codes.put(code, grant);
            back.put("code", code);
        }
        if (post.containsKey("state")) back.put("state", post.get("state"));
        String location = post.get("redirect_uri") + (post.get("redirect_uri").contains("?") ? "&" : "?") + encode(back);
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    // ---------------------------------------------------------------- token endpoint

    private void token(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!clients.contains(p.get("client_id"))) {
            json(ex, 400, error("invalid_client", "unknown client_id"));
            return;
        }
        String grantType = p.getOrDefault("grant_type", "");
        switch (grantType) {
            case "authorization_code": codeGrant(ex, p); break;
            case "refresh_token": refreshGrant(ex, p); break;
            case "urn:ietf:params:oauth:grant-type:token-exchange": exchangeGrant(ex, p); break;
            default: json(ex, 400, error("unsupported_grant_type", grantType));
        }
    }

    /** AppAuth's code exchange: the tokens, the session cookies, and the device secret that later exchanges prove the device with. */
    private void codeGrant(HttpExchange ex, Map<String, String> p) throws IOException {
        Grant grant = codes.remove(p.getOrDefault("code", ""));
        if (grant == null || grant.expires < now()) {
            json(ex, 400, error("invalid_grant", "code unknown, used or expired"));
            return;
        }
        if (!grant.clientId.equals(p.get("client_id")) || !grant.redirectUri.equals(p.get("redirect_uri"))) {
            json(ex, 400, error("invalid_grant", "code issued to another client or redirect URI"));
            return;
        }
        if (!isEmpty(grant.challenge) && !grant.challenge.equals(challenge(p.get("code_verifier"), grant.method))) {
            json(ex, 400, error("invalid_grant", "code_verifier does not match the code_challenge"));
            return;
        }
        // The device keeps one secret for all its accounts: one it already holds is kept, else it gets a new one.
        String deviceSecret = p.get("device_secret");
        if (isEmpty(deviceSecret) || !deviceSecrets.containsKey(deviceSecret)) {
            deviceSecret = randomToken();
            deviceSecrets.put(deviceSecret, p.getOrDefault("device_id", ""));
        }
        Session session = newSession(grant.guid, grant.clientId, deviceSecret, grant.scope);
        Map<String, Object> answer = tokens(session, grant.nonce);
        answer.put("device_secret", deviceSecret);
        answer.put("scope", grant.scope);
        // The app's own session cookies come with the tokens; the device's identity credentials come by exchange.
        answer.put("cookies", cookies(session, String.valueOf(answer.get("access_token"))));
        json(ex, 200, answer);
    }

    /** A refresh of the access token and cookies, with the device secret of the session. */
    private void refreshGrant(HttpExchange ex, Map<String, String> p) throws IOException {
        Session session = refreshTokens.get(p.getOrDefault("refresh_token", ""));
        if (session == null || session.revoked || !session.clientId.equals(p.get("client_id"))) {
            json(ex, 400, error("invalid_grant", "refresh token unknown or revoked"));
            return;
        }
        if (!session.deviceSecret.equals(p.get("device_secret"))) {
            json(ex, 400, error("INVALID_DEVICE_SECRET", "device secret does not belong to this session"));
            return;
        }
        json(ex, 200, identityCredentials(session));
    }

    /**
     * Token exchange with the device secret as actor: a refresh token for the device's credentials (access token,
     * cookies, crumb), or an id token of a user signed in on the device (another app's account) for a new session.
     */
    private void exchangeGrant(HttpExchange ex, Map<String, String> p) throws IOException {
        String deviceSecret = p.getOrDefault("actor_token", "");
        if (!"urn:x-oath:params:oauth:token-type:device_secret".equals(p.get("actor_token_type"))
                || !deviceSecrets.containsKey(deviceSecret)) {
            json(ex, 400, error("INVALID_DEVICE_SECRET", "unknown device secret"));
            return;
        }
        String subjectType = p.getOrDefault("subject_token_type", "");
        String subject = p.getOrDefault("subject_token", "");
        if (subjectType.equals("urn:ietf:params:oauth:token-type:refresh_token")) {
            Session session = refreshTokens.get(subject);
            if (session == null || session.revoked || !session.clientId.equals(p.get("client_id"))) {
                json(ex, 400, error("invalid_grant", "refresh token unknown or revoked"));
            } else if (!session.deviceSecret.equals(deviceSecret)) {
                json(ex, 400, error("INVALID_DEVICE_SECRET", "device secret does not belong to this session"));
            } else {
                json(ex, 200, identityCredentials(session));
            }
        } else if (subjectType.equals("urn:ietf:params:oauth:token-type:id_token")) {
            // The id token must be one this server signed (it may have expired: it only names the user).
            Map<String, Object> claims = verify(subject);
            if (claims == null || !issuer.equals(claims.get("iss")) || !byGuid.containsKey(claims.get("sub"))) {
                json(ex, 400, error("invalid_grant", "id token not issued here"));
                return;
            }
            Session session = newSession(String.valueOf(claims.get("sub")), p.get("client_id"), deviceSecret, "openid");
            Map<String, Object> answer = identityCredentials(session);
            answer.put("refresh_token", session.refreshToken);
            answer.put("device_secret", deviceSecret);
            json(ex, 200, answer);
        } else {
            json(ex, 400, error("invalid_request", "subject_token_type " + subjectType));
        }
    }

    private Session newSession(String guid, String clientId, String deviceSecret, String scope) {
        Session session = new Session();
        session.id = randomToken();
        session.guid = guid;
        session.clientId = clientId;
        session.deviceSecret = deviceSecret;
        session.scope = scope;
        session.refreshToken = randomToken();
        sessions.put(session.id, session);
        refreshTokens.put(session.refreshToken, session);
        return session;
    }

    /** The OAuth answer: a new access token, the refresh token and an id token (with the sign-in's nonce, if any). */
    private Map<String, Object> tokens(Session session, String nonce) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", accessToken(session));
        answer.put("token_type", "Bearer");
        answer.put("expires_in", accessSeconds);
        answer.put("refresh_token", session.refreshToken);
        answer.put("id_token", idToken(session, nonce));
        return answer;
    }

    /** The device's credentials for a session: tokens plus the session cookies (a JSON list) and a crumb. */
    private Map<String, Object> identityCredentials(Session session) {
        Map<String, Object> answer = tokens(session, null);
        answer.remove("refresh_token");
        answer.put("cookies", cookies(session, String.valueOf(answer.get("access_token"))));
        answer.put("tcrumb", B64.encodeToString(hmac(("crumb." + session.id).getBytes(StandardCharsets.UTF_8))).substring(0, 11));
        return answer;
    }

    /**
     * The session's Y and T cookies (a JSON list), the T cookie bound to the given access token. They are scoped to the
     * product's own domain, portal.example (the first-party domain that the app's B cookie provider and its web views'
     * WV cookie name), where its web pages (member terms, invoice terms, rewards) live.
     */
    private String cookies(Session session, String access) {
        String domain = "; Domain=.portal.example; Path=/";
        List<Object> cookies = new ArrayList<>();
        cookies.add(Map.of("name", "Y", "value", "v=1&n=" + session.id.substring(0, 12) + "&l=" + session.guid + "&r=1" + domain));
        cookies.add(Map.of("name", "T", "value", "z=" + access.substring(access.lastIndexOf('.') + 1) + "&a=" + session.guid + domain));
        return Json.write(cookies);
    }

    private String accessToken(Session session) {
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", issuer);
        claims.put("sub", session.guid);
        claims.put("aud", session.clientId);
        claims.put("sid", session.id);
        claims.put("iat", now());
        claims.put("exp", now() + accessSeconds);
        claims.put("jti", randomToken());
        return sign("at+jwt", claims);
    }

    private String idToken(Session session, String nonce) {
        Map<String, Object> user = byGuid.get(session.guid);
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", issuer);
        claims.put("sub", session.guid);
        claims.put("aud", session.clientId);
        claims.put("iat", now());
        claims.put("exp", now() + accessSeconds);
        if (nonce != null) claims.put("nonce", nonce);
        claims.put("alias", user.get("username"));
        claims.put("given_name", user.get("given_name"));
        claims.put("family_name", user.get("family_name"));
        claims.put("name", user.get("given_name") + " " + user.get("family_name"));
        claims.put("nickname", user.get("nickname"));
        claims.put("email", user.get("email"));
        return sign("JWT", claims);
    }

    // ---------------------------------------------------------------- revoke, userinfo

    /** Revokes a refresh token (and so its session's access tokens); unknown tokens are fine, as RFC 7009 says. */
    private void revoke(HttpExchange ex, Map<String, String> p) throws IOException {
        if (!clients.contains(p.get("client_id"))) {
            json(ex, 400, error("invalid_client", "unknown client_id"));
            return;
        }
        Session session = refreshTokens.get(p.getOrDefault("token", ""));
        if (session != null && session.clientId.equals(p.get("client_id"))) {
            session.revoked = true;
        }
        json(ex, 200, Map.of());
    }

    /** The terms and privacy links (FetchLegalInfoUrlTask, on the login host): pages of this server for the asked locale. */
    private void legalLinks(HttpExchange ex, String locale) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "https://" + (host == null ? host(issuer) : host) + "/legal/";
        String q = "?locale=" + URLEncoder.encode(locale, StandardCharsets.UTF_8);
        Map<String, Object> links = new LinkedHashMap<>();
        for (String page : legal.keySet()) links.put(page, base + page + q);
        links.put("privacyDashboard", Map.of("link", base + "privacy" + q, "description", "Privacy dashboard"));
        json(ex, 200, Map.of("response", Map.of("links", links)));
    }

    private void legalPage(HttpExchange ex, String page, String locale) throws IOException {
        String text = legal.get(page);
        if (text == null) {
            html(ex, 404, "<h1>No such page</h1>");
        } else {
            html(ex, 200, "<h1>" + esc(page.equals("utos") ? "Terms of service" : "Privacy policy") + "</h1><p lang=\""
                    + esc(locale) + "\">" + esc(text) + "</p>");
        }
    }

    /** The session of the request's bearer access token; else answers 401 and gives null. */
    private Session authorized(HttpExchange ex) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> claims = auth.startsWith("Bearer ") ? verify(auth.substring(7).trim()) : null;
        Session session = claims == null ? null : sessions.get(String.valueOf(claims.get("sid")));
        if (claims == null || session == null || session.revoked || ((Number) claims.get("exp")).longValue() < now()) {
            ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            json(ex, 401, error("invalid_token", "access token missing, not issued here, expired or revoked"));
            return null;
        }
        return session;
    }

    /** The device sync after each sign-in (DeviceInfoSyncTask): kept per user, one entry per device and app. */
    private void deviceApp(HttpExchange ex, String body) throws IOException {
        Session session = authorized(ex);
        if (session == null) return;
        Object posted;
        try {
            posted = Json.parse(body);
        } catch (RuntimeException e) {
            posted = null;
        }
        if (!(posted instanceof Map) || !(((Map<String, Object>) posted).get("deviceId") instanceof String)) {
            json(ex, 400, error("invalid_request", "a JSON object with deviceId is expected"));
            return;
        }
        Map<String, Object> props = (Map<String, Object>) posted;
        Map<String, Map<String, Object>> apps = deviceApps.computeIfAbsent(session.guid, k -> new LinkedHashMap<>());
        apps.put(props.get("deviceId") + "/" + props.get("appId"), props);
        Map<String, Object> answer = new LinkedHashMap<>(props);
        answer.put("registeredApps", apps.size());
        json(ex, 200, answer);
    }

    /** The push disassociation before an account switch (DisassociateNotificationAsyncTask): the user's app entries of that app go. */
    private void disassociate(HttpExchange ex, Map<String, String> p) throws IOException {
        Session session = authorized(ex);
        if (session == null) return;
        String appId = p.get("appId");
        Map<String, Map<String, Object>> apps = deviceApps.getOrDefault(session.guid, new LinkedHashMap<>());
        int before = apps.size();
        apps.values().removeIf(app -> appId == null || appId.equals(app.get("appId")));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("disassociated", before - apps.size());
        answer.put("registeredApps", apps.size());
        json(ex, 200, answer);
    }

    private void userInfo(HttpExchange ex) throws IOException {
        Session session = authorized(ex);
        if (session == null) return;
        Map<String, Object> user = byGuid.get(session.guid);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sub", session.guid);
        answer.put("name", user.get("given_name") + " " + user.get("family_name"));
        answer.put("given_name", user.get("given_name"));
        answer.put("family_name", user.get("family_name"));
        answer.put("nickname", user.get("nickname"));
        answer.put("email", user.get("email"));
        answer.put("verified_emails", user.get("email") == null ? List.of() : List.of(user.get("email")));
        answer.put("verified_phonenumbers", user.get("phone") == null ? List.of() : List.of(user.get("phone")));
        json(ex, 200, answer);
    }

    /** The account info screen's groups (AccountInfoDataTask): the user's own details and the devices signed in. */
    private void navGroups(HttpExchange ex) throws IOException {
        Session session = authorized(ex);
        if (session == null) return;
        Map<String, Object> user = byGuid.get(session.guid);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "https://" + (host == null ? host(issuer) : host) + "/account/";
        List<Object> personal = new ArrayList<>();
        personal.add(item("Name", (user.get("given_name") + " " + user.get("family_name")).trim(), base + "personal-info"));
        if (user.get("email") != null) personal.add(item("Email", String.valueOf(user.get("email")), base + "personal-info"));
        if (user.get("phone") != null) personal.add(item("Phone", String.valueOf(user.get("phone")), base + "personal-info"));
        int devices = deviceApps.getOrDefault(session.guid, Map.of()).size();
        List<Object> security = List.of(item("Account key", "Sign in without a password", base + "account-key"),
                item("Recent activity", devices + " device(s) signed in", base + "activity"));
        json(ex, 200, Map.of("groups", List.of(Map.of("title", "Personal info", "items", personal),
                Map.of("title", "Security", "items", security))));
    }

    private static Map<String, Object> item(String title, String desc, String href) {
        return Map.of("title", title, "desc", desc, "href", href, "authLevel", "1", "openInBrowser", false);
    }

    // ---------------------------------------------------------------- tokens

    private String sign(String type, Map<String, Object> claims) {
        String head = B64.encodeToString(Json.write(Map.of("alg", "HS256", "typ", type)).getBytes(StandardCharsets.UTF_8))
                + "." + B64.encodeToString(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        return head + "." + B64.encodeToString(hmac(head.getBytes(StandardCharsets.UTF_8)));
    }

    /** The claims of a token this server signed, else null. */
    private Map<String, Object> verify(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = hmac((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
        try {
            if (!MessageDigest.isEqual(expected, B64D.decode(parts[2]))) return null;
            return (Map<String, Object>) Json.parse(new String(B64D.decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | ClassCastException e) {
            return null;
        }
    }

    private byte[] hmac(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String challenge(String verifier, String method) {
        if (verifier == null) return null;
        if (!"S256".equals(method)) return verifier;
        try {
            return B64.encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return B64.encodeToString(bytes);
    }

    // ---------------------------------------------------------------- helpers

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    private static Map<String, Object> error(String code, String description) {
        return new LinkedHashMap<>(Map.of("error", code, "error_description", description));
    }

    private static String host(String url) { return url.replaceFirst("^https?://", "").replaceFirst("[/:].*$", ""); }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.putIfAbsent(name, value);
        }
        return map;
    }

    private static String encode(Map<String, String> params) {
        StringJoiner joiner = new StringJoiner("&");
        params.forEach((k, v) -> joiner.add(URLEncoder.encode(k, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8)));
        return joiner.toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(body));
    }

    private static void html(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>Sign in</title></head><body>" + body + "</body></html>");
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
