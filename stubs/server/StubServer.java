/*
 * Stand-in for the fund centre's web server, which can't be had here: the gjjManager servlets on
 * person.fund-portal.example (login, news, notices, branches, rates, version, registration,
 * password change, 冲还贷 and loan steps, feedback, pings), the static pages and the APK on
 * www.fund-portal.example, and the SMS sender on persons.fund-portal.example. JDK only.
 *
 * The app keeps its URLs and reaches this server as an HTTP proxy (pointHere sets Java's proxy
 * settings and the trust store): plain requests arrive with an absolute URI and are routed on
 * host and path; an https request (login, registration, password change, the SMS sender)
 * arrives as CONNECT, is answered 200 and served inside a TLS tunnel with a self-signed
 * certificate that keytool makes in a temp dir at first start.
 * No request is ever forwarded. Each answer is computed from the request and the data file
 * stubs/server/data.json (or -Dstub.data=FILE); registrations, password changes, SMS codes,
 * feedback and pings are kept in memory only.
 *
 * Alone: java stubs/server/StubServer.java [port]   (default 8080; or server.StubServer from target/classes)
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {

	private static final String PASS = "stubserver";
	private static final String GJJ = "person.fund-portal.example", WWW = "www.fund-portal.example",
			SMS = "persons.fund-portal.example";
	private static final String[] LOGIN_KEYS = { "basic", "supply", "basicpridetail",
			"supplypridetail", "account", "dynamicdetail", "loaninfo" };
	private static final int[] COLORS = { 0x2E7D32, 0x1565C0, 0xC62828, 0xEF6C00, 0x6A1B9A };

	private static ServerSocket serverSocket;
	private static File keyStore, pem;
	private static SSLContext sslContext;
	private static Map<String, Object> data;
	/** login accounts: username, passwd (MD5 hex), mobile, account; registration adds to it */
	private static List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
	/** mobile -> {code, used} of the last code issued for that phone */
	private static Map<String, String[]> codes = new HashMap<String, String[]>();
	private static List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	private static Map<String, Integer> pings = new HashMap<String, Integer>();
	private static SecureRandom random = new SecureRandom();
	/** host + path of each request that came in plain http, not through a TLS tunnel */
	public static final Set<String> plain = ConcurrentHashMap.newKeySet();

	/** Starts the server on 127.0.0.1 (0 = a free port) and returns its port; a second call returns the running port. */
	public static synchronized int start(int port) throws Exception {
		if (serverSocket != null) {
			return serverSocket.getLocalPort();
		}
		load();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream fin = new FileInputStream(keyStore());
		ks.load(fin, PASS.toCharArray());
		fin.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		sslContext = SSLContext.getInstance("TLS", "SunJSSE");
		sslContext.init(kmf.getKeyManagers(), null, null);
		// Listens on the loopback address only, so only processes on this machine can reach it.
		final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		serverSocket = ss;
		daemon(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						final Socket s = ss.accept();
						daemon(new Runnable() {
							@Override
							public void run() {
								serve(s);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
		return ss.getLocalPort();
	}

	/** The one setting: Java's proxy settings for http and https, and the trust store holding this server's certificate. */
	public static void pointHere(int port) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(port));
		System.setProperty("javax.net.ssl.trustStore", keyStore().getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
	}

	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server on 127.0.0.1:" + port + ", data " + dataFile());
		System.out.println("Setting for a JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port
				+ " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + port + " -Djavax.net.ssl.trustStore="
				+ keyStore + " -Djavax.net.ssl.trustStorePassword=" + PASS + " -Djavax.net.ssl.trustStoreType=PKCS12");
		System.out.println("For curl: curl -x http://127.0.0.1:" + port + " --cacert " + pem + " URL");
		System.out.println("SMS codes are printed below as the phone would show them.");
		synchronized (StubServer.class) {
			StubServer.class.wait();
		}
	}

	/** The last SMS code issued for a phone, or null. */
	public static synchronized String smsCode(String mobile) {
		String[] c = codes.get(mobile);
		return c == null ? null : c[0];
	}

	/** The feedback messages received so far (content, author, email, telephone, userlevel). */
	public static synchronized List<Map<String, String>> feedbacks() {
		return new ArrayList<Map<String, String>>(feedbacks);
	}

	/** How many mobileinfo pings carried this functionid. */
	public static synchronized int pings(String functionid) {
		Integer n = pings.get(functionid);
		return n == null ? 0 : n;
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		t.start();
	}

	static File dataFile() {
		return new File(System.getProperty("stub.data", "stubs/server/data.json"));
	}

	@SuppressWarnings("unchecked")
	private static synchronized void load() throws IOException {
		data = (Map<String, Object>) new Json(new String(Files.readAllBytes(dataFile().toPath()),
				StandardCharsets.UTF_8)).value();
		users.clear();
		for (Map<String, Object> u : list(data.get("users"))) {
			Map<String, Object> user = new LinkedHashMap<String, Object>(u);
			user.put("passwd", md5((String) u.get("password")));
			users.add(user);
		}
	}

	/** Makes the self-signed PKCS12 keystore (and a PEM copy of its certificate) with the JDK's keytool. */
	private static synchronized File keyStore() throws Exception {
		if (keyStore != null) {
			return keyStore;
		}
		File dir = Files.createTempDirectory("stub-server").toFile();
		File p12 = new File(dir, "stub-server.p12"), crt = new File(dir, "stub-server.pem");
		dir.deleteOnExit();
		p12.deleteOnExit();
		crt.deleteOnExit();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
				"-genkeypair", "-alias", "stub", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "3650",
				"-dname", "CN=" + SMS, "-ext", "SAN=dns:" + SMS + ",dns:" + GJJ + ",dns:" + WWW,
				"-keystore", p12.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
		pb.redirectErrorStream(true);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed: " + out);
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		FileInputStream fin = new FileInputStream(p12);
		ks.load(fin, PASS.toCharArray());
		fin.close();
		Files.write(crt.toPath(), ("-----BEGIN CERTIFICATE-----\n"
				+ Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(ks.getCertificate("stub").getEncoded())
				+ "\n-----END CERTIFICATE-----\n").getBytes(StandardCharsets.US_ASCII));
		pem = crt;
		keyStore = p12;
		return p12;
	}

	// ---------------------------------------------------------------- HTTP plumbing

	static class Request {
		String method, host, path;
		Map<String, String> params = new HashMap<String, String>();
	}

	private static void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			Request r = read(s.getInputStream(), null);
			if (r == null) {
				return;
			}
			if ("CONNECT".equals(r.method)) {
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
				// Unlike a forwarding proxy, which would connect to the host and port named in
				// CONNECT and relay bytes both ways, this server ends the TLS session itself with
				// its keytool certificate. It ignores the requested port, serves exactly one
				// request inside the tunnel, then closes it. Clients accept the handshake only
				// because pointHere puts that certificate in their trust store.
				SSLSocket ssl = (SSLSocket) sslContext.getSocketFactory().createSocket(s, r.host, 443, true);
				ssl.setUseClientMode(false);
				r = read(ssl.getInputStream(), r.host);
				if (r != null) {
					answer(ssl.getOutputStream(), r);
				}
				ssl.close();
			} else {
				// A plain request is answered here as well, never forwarded to the host it names
				// as a proxy would. Its host plus path is recorded in plain.
				plain.add(r.host + r.path);
				answer(s.getOutputStream(), r);
			}
		} catch (Exception e) {
			System.err.println("stub server: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** Reads one request; the target is an absolute URI (proxy), host:port (CONNECT) or a path (inside a tunnel, or direct). */
	private static Request read(InputStream in, String tunnelHost) throws IOException {
		String line = line(in);
		if (line == null || line.length() == 0) {
			return null;
		}
		String[] parts = line.split(" ");
		Request r = new Request();
		r.method = parts[0];
		String target = parts.length > 1 ? parts[1] : "/";
		int length = 0;
		String host = tunnelHost;
		for (String h = line(in); h != null && h.length() > 0; h = line(in)) {
			int c = h.indexOf(':');
			String name = h.substring(0, Math.max(c, 0)).trim(), value = h.substring(c + 1).trim();
			if (name.equalsIgnoreCase("Content-Length")) {
				length = Integer.parseInt(value);
			} else if (name.equalsIgnoreCase("Host") && host == null) {
				host = value;
			}
		}
		int scheme = target.indexOf("://");
		if (scheme >= 0) {
			int slash = target.indexOf('/', scheme + 3);
			host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
			target = slash < 0 ? "/" : target.substring(slash);
		} else if ("CONNECT".equals(r.method)) {
			host = target;
		}
		if (host != null && host.lastIndexOf(':') > 0) {
			host = host.substring(0, host.lastIndexOf(':'));
		}
		r.host = host == null ? "" : host.toLowerCase();
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) {
			params(target.substring(q + 1), r.params);
		}
		if (length > 0) {
			params(new String(in.readNBytes(length), StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.UTF_8);
	}

	private static void params(String query, Map<String, String> into) {
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int e = pair.indexOf('=');
			into.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void answer(OutputStream out, Request r) throws IOException {
		Object[] res = handle(r); // {status, content type, body bytes}
		byte[] body = (byte[]) res[2];
		out.write(("HTTP/1.1 " + res[0] + "\r\nContent-Type: " + res[1] + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		if (!"HEAD".equals(r.method)) {
			out.write(body);
		}
		out.flush();
	}

	private static Object[] json(Object o) {
		return new Object[] { "200 OK", "application/json;charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8) };
	}

	private static Object[] html(String title, Object paragraphs) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>\n");
		for (Object p : objects(paragraphs)) {
			b.append(p.toString().startsWith("<") ? p : "<p>" + p + "</p>").append('\n');
		}
		return new Object[] { "200 OK", "text/html;charset=UTF-8", b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8) };
	}

	private static Object[] notFound(String what) {
		Object[] res = html("页面不存在", List.of(what));
		res[0] = "404 Not Found";
		return res;
	}

	// ---------------------------------------------------------------- routes

	private static synchronized Object[] handle(Request r) throws IOException {
		Map<String, String> p = r.params;
		if (r.host.equals(SMS) && r.path.equals("/SendSmsServlet")) {
			return json(sendSms(p.get("mobile")));
		}
		if (r.host.equals(WWW)) {
			String apk = "/app/gjj_androidv" + data.get("version").toString().replace('.', '_') + ".apk";
			if (r.path.equals(apk)) {
				return new Object[] { "200 OK", "application/vnd.android.package-archive", apk() };
			}
			Map<String, Object> page = map(map(data.get("pages")).get(r.path));
			return page == null ? notFound(r.path) : html((String) page.get("title"), page.get("body"));
		}
		if (!r.host.equals(GJJ) || !r.path.startsWith("/gjjManager/")) {
			return notFound(r.host + r.path);
		}
		String name = r.path.substring("/gjjManager/".length());
		if (name.equals("login")) {
			return json(login(p.get("username"), p.get("passwd")));
		} else if (name.equals("ChangePwdServlet")) {
			return json(changePwd(p.get("userid"), p.get("old_pwd"), p.get("new_pwd")));
		} else if (name.equals("register1")) {
			return json(register(p));
		} else if (name.equals("checkusername")) {
			return json(Json.obj("type", blank(p.get("username")) ? "1" : user("username", p.get("username")) != null ? "2" : "0"));
		} else if (name.equals("checkaccount")) {
			return json(Json.obj("type", blank(p.get("account")) ? "1" : user("account", p.get("account")) != null ? "2" : "0"));
		} else if (name.equals("checkidcard")) {
			return json(Json.obj("type", idcardCode(p.get("account"), p.get("idcard"))));
		} else if (name.equals("checkmobile")) {
			return json(Json.obj("type", blank(p.get("mobile")) ? "1" : user("mobile", p.get("mobile")) != null ? "2" : "0"));
		} else if (name.equals("checkyzm")) {
			return json(Json.obj("type", codeState(p.get("mobile"), p.get("yzm"))));
		} else if (name.equals("CHDSearchServlet")) {
			return json(chd(p.get("pri_account")));
		} else if (name.equals("loanInfoServlet")) {
			return json(loanSteps(p.get("servicecaseid"), p.get("status")));
		} else if (name.equals("feedBackServlet")) {
			Map<String, String> f = new LinkedHashMap<String, String>(p);
			feedbacks.add(f);
			System.out.println("[留言] " + f);
			return json(Json.obj("result", "0"));
		} else if (name.equals("mobileinfo")) {
			pings.merge(String.valueOf(p.get("functionid")), 1, Integer::sum);
			return json(Json.obj("result", "0"));
		} else if (name.equals("mobileNews")) {
			List<Object> news = new ArrayList<Object>();
			for (Map<String, Object> n : list(data.get("news"))) {
				news.add(Json.obj("news", Json.obj("id", n.get("id"), "title", n.get("title"), "pubDate", n.get("pubDate"))));
			}
			return json(news.isEmpty() ? List.of(Json.obj("news", "E")) : news);
		} else if (name.equals("newsByIdServlet")) {
			return article(p.get("id"));
		} else if (name.equals("noticeByIdServlet")) {
			Map<String, Object> n = map(map(data.get("notices")).get(p.get("id")));
			return n == null ? notFound("没有这条公告") : html((String) n.get("title"), n.get("body"));
		} else if (name.equals("point")) {
			List<Map<String, Object>> points = list(data.get("points"));
			return json(Json.obj("pointinfo", points.isEmpty() ? "E" : points));
		} else if (name.equals("calculatorServlet")) {
			return json(rates());
		} else if (name.equals("checkupdate")) {
			return json(Json.obj("version", data.get("version") == null ? "E" : data.get("version")));
		} else if (name.startsWith("upload/news/")) {
			return image(name);
		}
		return notFound(r.path);
	}

	private static Map<String, Object> login(String username, String passwd) {
		if (blank(username) || blank(passwd)) {
			return Json.obj("type", "E", "msg", "用户名和密码不能为空");
		}
		Map<String, Object> u = user("username", username);
		Map<String, Object> m = u == null ? null : member((String) u.get("account"));
		if (m == null || !passwd.equalsIgnoreCase((String) u.get("passwd"))) {
			return Json.obj("type", "E", "msg", "用户名或密码错误");
		}
		Map<String, Object> answer = Json.obj("type", "S");
		for (String k : LOGIN_KEYS) {
			answer.put(k, m.get(k));
		}
		answer.put("datatime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return answer;
	}

	private static Map<String, Object> changePwd(String userid, String oldPwd, String newPwd) {
		if (blank(userid) || blank(oldPwd) || blank(newPwd)) {
			return Json.obj("result", "2");
		}
		Map<String, Object> u = user("username", userid);
		if (u == null || !oldPwd.equalsIgnoreCase((String) u.get("passwd"))) {
			return Json.obj("result", "1");
		}
		u.put("passwd", newPwd.toLowerCase());
		return Json.obj("result", "0");
	}

	private static Map<String, Object> sendSms(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) {
			return Json.obj("result", "1");
		}
		// No text message leaves this process: the code is printed to standard output and kept in
		// codes, where smsCode reads it back. A later request for the same phone replaces the
		// earlier code and clears its used flag.
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, new String[] { code, "0" });
		System.out.println("[短信 " + mobile + "] 您的验证码是" + code + "，请勿向他人泄露。");
		return Json.obj("result", "0");
	}

	/** register1: msg "a|b|c|d|e" = account registered, ID card vs account, user name, phone, SMS code (RegisterActivity's codes). */
	private static Map<String, Object> register(Map<String, String> p) {
		String username = p.get("username"), account = p.get("account"), mobile = p.get("mobile"), yzm = p.get("yzm");
		String a = blank(account) ? "1" : user("account", account) != null ? "2" : "0";
		String b = idcardCode(account, p.get("idcard"));
		String c = blank(username) ? "1" : user("username", username) != null ? "2" : "0";
		String d = blank(mobile) ? "1" : user("mobile", mobile) != null ? "2" : "0";
		String e = codeState(mobile, yzm);
		if (blank(p.get("pwd"))) {
			return Json.obj("type", "0");
		}
		if (!(a + b + c + d + e).equals("02002")) {
			return Json.obj("type", "0", "msg", a + "|" + b + "|" + c + "|" + d + "|" + e);
		}
		users.add(Json.obj("username", username, "passwd", md5(p.get("pwd")), "mobile", mobile, "account", account));
		codes.get(mobile)[1] = "1";
		System.out.println("[注册] " + username + " -> " + account);
		return Json.obj("type", "1");
	}

	/** "2" the ID card is the member's, "0" it isn't (or no such member), "1" missing. */
	private static String idcardCode(String account, String idcard) {
		if (blank(account) || blank(idcard)) {
			return "1";
		}
		Map<String, Object> m = member(account);
		return m != null && idcard.equalsIgnoreCase((String) m.get("idcard")) ? "2" : "0";
	}

	/** "2" right and unused, "3" already used, "0" wrong or none issued, "1" missing. */
	private static String codeState(String mobile, String yzm) {
		if (blank(mobile) || blank(yzm)) {
			return "1";
		}
		String[] c = codes.get(mobile);
		return c == null || !c[0].equals(yzm) ? "0" : c[1].equals("1") ? "3" : "2";
	}

	private static Map<String, Object> chd(String priAccount) {
		if (blank(priAccount) || !priAccount.matches("\\d+")) {
			return Json.obj("CHD", "2");
		}
		Map<String, Object> m = member(priAccount);
		Map<String, Object> chd = m == null ? null : map(m.get("chd"));
		if (chd == null) {
			return Json.obj("CHD", "1");
		}
		return Json.obj("CHD", "0", "basic", chd.get("basic"), "chr", chd.get("chr"));
	}

	private static Map<String, Object> loanSteps(String caseId, String status) {
		for (Map<String, Object> m : list(data.get("members"))) {
			if (!(m.get("loaninfo") instanceof List)) {
				continue;
			}
			for (Map<String, Object> loan : list(m.get("loaninfo"))) {
				if (loan.get("servicecaseid").equals(caseId) && (blank(status) || loan.get("status").equals(status))
						&& m.get("steps") != null) {
					return Json.obj("loanInfoDetail", m.get("steps"));
				}
			}
		}
		return Json.obj("loanInfoDetail", "E");
	}

	/** The rate bands of the data spread over the years 1..30, one entry a year. */
	private static Map<String, Object> rates() {
		List<Object> rates = new ArrayList<Object>();
		for (int y = 1; y <= 30; y++) {
			for (Map<String, Object> band : list(data.get("rates"))) {
				if (((Number) band.get("from")).intValue() <= y && y <= ((Number) band.get("to")).intValue()) {
					rates.add(Json.obj("id", String.valueOf(y), "years", String.valueOf(y), "rate", band.get("rate"),
							"shangye", band.get("shangye")));
					break;
				}
			}
			if (rates.size() < y) {
				return Json.obj("result", "0");
			}
		}
		return Json.obj("result", "1", "rates", rates);
	}

	/** An article page; image k of news n is upload/news/n_k.png, relative to /gjjManager/. */
	private static Object[] article(String id) {
		for (Map<String, Object> n : list(data.get("news"))) {
			if (n.get("id").toString().equals(id)) {
				List<Object> body = new ArrayList<Object>();
				body.add("<p style=\"color:#888\">发布日期：" + n.get("pubDate") + "</p>");
				List<Object> text = objects(n.get("body"));
				int images = ((Number) n.get("images")).intValue();
				for (int i = 0; i < Math.max(text.size(), images); i++) {
					if (i < text.size()) {
						body.add(text.get(i));
					}
					if (i < images) {
						body.add("<p><img src=\"upload/news/" + id + "_" + (i + 1) + ".png\" width=\"100%\"/></p>");
					}
				}
				return html((String) n.get("title"), body);
			}
		}
		return notFound("没有这篇文章");
	}

	/** A solid PNG made in code for upload/news/n_k.png, when news n has a k-th image. */
	private static Object[] image(String name) throws IOException {
		Matcher m = Pattern.compile("upload/news/(\\d+)_(\\d+)\\.png").matcher(name);
		if (m.matches()) {
			for (Map<String, Object> n : list(data.get("news"))) {
				int k = Integer.parseInt(m.group(2));
				if (n.get("id").toString().equals(m.group(1)) && k >= 1 && k <= ((Number) n.get("images")).intValue()) {
					java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(320, 200,
							java.awt.image.BufferedImage.TYPE_INT_RGB);
					int color = COLORS[(Integer.parseInt(m.group(1)) + k) % COLORS.length];
					for (int x = 0; x < 320; x++) {
						for (int y = 0; y < 200; y++) {
							img.setRGB(x, y, color);
						}
					}
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					ImageIO.write(img, "png", out);
					return new Object[] { "200 OK", "image/png", out.toByteArray() };
				}
			}
		}
		return notFound(name);
	}

	/** The update package: a zip (as an APK is) holding a note, not an installable app. */
	private static byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write(("Stand-in update package, version " + data.get("version") + "\n").getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- data helpers

	private static Map<String, Object> user(String key, String value) {
		for (Map<String, Object> u : users) {
			if (value != null && value.equals(u.get(key))) {
				return u;
			}
		}
		return null;
	}

	/** The member whose basic[0].pri_account is this account. */
	private static Map<String, Object> member(String account) {
		for (Map<String, Object> m : list(data.get("members"))) {
			if (account != null && account.equals(list(m.get("basic")).get(0).get("pri_account"))) {
				return m;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
	}

	@SuppressWarnings("unchecked")
	private static List<Object> objects(Object o) {
		return o instanceof List ? (List<Object>) o : new ArrayList<Object>();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().length() == 0;
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A tiny JSON reader (objects to LinkedHashMap, arrays to ArrayList, numbers to Long/Double) and writer. */
	static class Json {
		private final String s;
		private int i;

		Json(String s) {
			this.s = s;
		}

		static Map<String, Object> obj(Object... kv) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			for (int k = 0; k < kv.length; k += 2) {
				m.put((String) kv[k], kv[k + 1]);
			}
			return m;
		}

		Object value() {
			char c = next();
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				while (next() != '}') {
					i--;
					String key = (String) value();
					next(); // ':'
					m.put(key, value());
					if (next() != ',') {
						i--;
					}
				}
				return m;
			} else if (c == '[') {
				List<Object> l = new ArrayList<Object>();
				while (next() != ']') {
					i--;
					l.add(value());
					if (next() != ',') {
						i--;
					}
				}
				return l;
			} else if (c == '"') {
				StringBuilder b = new StringBuilder();
				for (char d = s.charAt(i++); d != '"'; d = s.charAt(i++)) {
					if (d == '\\') {
						d = s.charAt(i++);
						if (d == 'u') {
							d = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("bfnrt".indexOf(d) >= 0) {
							d = "\b\f\n\r\t".charAt("bfnrt".indexOf(d));
						}
					}
					b.append(d);
				}
				return b.toString();
			}
			int start = --i;
			while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String t = s.substring(start, i);
			if (t.equals("true") || t.equals("false")) {
				return Boolean.valueOf(t);
			} else if (t.equals("null")) {
				return null;
			}
			return t.matches("-?\\d+") ? (Object) Long.valueOf(t) : (Object) Double.valueOf(t);
		}

		private char next() {
			while (Character.isWhitespace(s.charAt(i))) {
				i++;
			}
			return s.charAt(i++);
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(o, b);
			return b.toString();
		}

		private static void write(Object o, StringBuilder b) {
			if (o instanceof Map) {
				b.append('{');
				for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
					write(e.getKey(), b.length() > 0 && b.charAt(b.length() - 1) != '{' ? b.append(',') : b);
					write(e.getValue(), b.append(':'));
				}
				b.append('}');
			} else if (o instanceof List) {
				b.append('[');
				for (Object e : (List<?>) o) {
					write(e, b.charAt(b.length() - 1) != '[' ? b.append(',') : b);
				}
				b.append(']');
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray()) {
					if (c == '"' || c == '\\') {
						b.append('\\').append(c);
					} else if (c < 0x20) {
						b.append(String.format("\\u%04x", (int) c));
					} else {
						b.append(c);
					}
				}
				b.append('"');
			} else {
				b.append(o);
			}
		}
	}
}
