#!/usr/bin/env python3
"""Stand-in for the app's PHP back end (the real server cannot be had), for tests and local runs.

Serves over HTTPS the endpoints the app calls on api.mediaportal.example (auth.php, logout.php,
channels.php, epg.php, vod.php, radio.php, now_playing.php) and media.example (/api/v1/itv,
/api/v1/users/{login}), plus silent WAV / 1x1 PNG files under /media/. Requests are routed by
path; the data comes from data.json beside this file and sessions are kept in memory.

Usage: server.py CERT.pem KEY.pem [HOST] [PORT]   (or env BACKEND_HOST, BACKEND_PORT;
default 127.0.0.1:443). Times are the server's local time.
"""
import base64
import datetime as dt
import io
import json
import os
import secrets
import ssl
import struct
import sys
import threading
import wave
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
ACCOUNTS = {a["login"]: a for a in DATA["accounts"]}
CHANNELS = {c["id"]: c for c in DATA["channels"]}
VOD = {v["id"]: v for v in DATA["vod"]}
MEDIA = "https://api.mediaportal.example/media/"

LOCK = threading.Lock()
LIVE = {}      # login -> its one live token
SESSIONS = {}  # live token -> login
ENDED = {}     # token ended by a sign-in elsewhere -> login
WATCHING = {}  # login -> {"type", "id", "time"}


def make_wav(seconds=3, rate=8000):
    buf = io.BytesIO()
    with wave.open(buf, "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(2)
        w.setframerate(rate)
        w.writeframes(b"\0\0" * rate * seconds)
    return buf.getvalue()


def png_chunk(kind, body):
    return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))


WAV = make_wav()
PNG = (b"\x89PNG\r\n\x1a\n" + png_chunk(b"IHDR", struct.pack(">IIBBBBB", 1, 1, 8, 2, 0, 0, 0))
       + png_chunk(b"IDAT", zlib.compress(b"\x00\x40\x40\x40")) + png_chunk(b"IEND", b""))


def ok(results=None):
    out = {"ok": True, "status": "OK"}
    if results is not None:
        out["results"] = results
    return out


def fail(error):
    return {"ok": False, "error": error}


def number(text, default):
    try:
        return max(0, int(text))
    except (TypeError, ValueError):
        return default


def page(items, q, default_limit):
    offset = number(q.get("offset"), 0)
    return items[offset:offset + number(q.get("limit"), default_limit)]


def programmes(ch, day):
    """(programme, start, end) of a channel's schedule on a date; "24:00" is next midnight."""
    base = dt.datetime.combine(day, dt.time())
    out = []
    for p in ch["schedule"]:
        h1, m1 = map(int, p["start"].split(":"))
        h2, m2 = map(int, p["end"].split(":"))
        start = base + dt.timedelta(hours=h1, minutes=m1)
        end = base + dt.timedelta(hours=h2, minutes=m2)
        if end <= start:
            end += dt.timedelta(days=1)
        out.append((p, start, end))
    return out


def channel_json(ch, now):
    out = {k: v for k, v in ch.items() if k != "schedule"}
    day = dt.timedelta(days=1)
    progs = programmes(ch, now.date() - day) + programmes(ch, now.date()) + programmes(ch, now.date() + day)
    for i, (p, start, end) in enumerate(progs):
        if start <= now < end:
            out["epg_now_title"], out["epg_now_time"] = p["title"], f"{start:%H:%M}-{end:%H:%M}"
            if i + 1 < len(progs):
                p, start, end = progs[i + 1]
                out["epg_next_title"], out["epg_next_time"] = p["title"], f"{start:%H:%M}-{end:%H:%M}"
            break
    return out


def all_channels():
    now = dt.datetime.now()
    return [channel_json(ch, now) for ch in DATA["channels"]]


def check_session(q):
    """(login, None) for a live session, else (None, error reply)."""
    token, login = q.get("user_token", ""), q.get("login", "")
    if not token:
        return None, fail("AUTH_REQUIRED")
    with LOCK:
        owner, ended = SESSIONS.get(token), ENDED.get(token)
    if owner and (not login or login == owner):
        return owner, None
    if ended and (not login or login == ended):
        return None, {"ok": False, "error_code": "LOGGED_OUT",
                      "error": "You have been logged out because this account signed in on another device."}
    return None, fail("INVALID_SESSION")


def auth(body):
    login, password = body.get("login"), body.get("password")
    if not login or not password:
        return {"ok": False, "reason": "missing_fields"}
    acct = ACCOUNTS.get(login)
    if not acct:
        return {"ok": False, "reason": "not_found"}
    if password != acct["password"]:
        return {"ok": False, "reason": "bad_password"}
    if acct["disabled"]:
        return {"ok": False, "status": "disabled", "reason": "disabled"}
    with LOCK:
        live = LIVE.get(login)
        if live and body.get("user_token") != live:
            # Another device holds the session: end it, so a retry gets a new token.
            del LIVE[login], SESSIONS[live]
            ENDED[live] = login
            return {"ok": False, "reason": "already_logged_in"}
        if not live:
            live = secrets.token_hex(16)
            LIVE[login], SESSIONS[live] = live, login
    return {"ok": True, "status": "active", "login": login, "user_token": live}


def channels(q, login):
    return ok(all_channels())


def epg(q, login):
    ch = CHANNELS.get(q.get("channel_id", ""))
    now = dt.datetime.now()
    try:
        day = dt.datetime.strptime(q["date"], "%Y-%m-%d").date() if q.get("date") else now.date()
    except ValueError:
        return fail("BAD_DATE")
    items = []
    for p, start, end in programmes(ch, day) if ch else []:
        start_ts = int(start.timestamp())
        item = {"channel_id": int(ch["id"]), "title": p["title"], "description": p["description"],
                "start_time": f"{start:%H:%M}", "end_time": f"{end:%H:%M}",
                "start_ts": start_ts, "end_ts": int(end.timestamp()),
                "is_live": start <= now < end, "is_catchup": False}
        if ch["has_catchup"] and end <= now:
            item["is_catchup"] = True
            item["catchup_url"] = f"{MEDIA}catchup/{ch['id']}/{start_ts}.wav"
        items.append(item)
    return ok(items)


def vod(q, login):
    if "id" in q:
        item = VOD.get(number(q["id"], -1))
        return ok(item) if item else fail("NOT_FOUND")
    kind, text = q.get("type", "all"), q.get("q", "").lower()
    items = [{k: v for k, v in item.items() if k != "episodes"} for item in DATA["vod"]
             if (kind != "movie" or not item["is_series"]) and (kind != "series" or item["is_series"])
             and text in item["title"].lower()]
    return ok(page(items, q, 100))


def radio(q, login):
    return ok(page(DATA["radio"], q, 300))


def logout(q, login):
    with LOCK:
        token = LIVE.pop(login, None)
        SESSIONS.pop(token, None)
    return ok()


def now_playing(q, login):
    entry = {"type": q.get("type", ""), "id": q.get("id", "")}
    with LOCK:
        WATCHING[login] = dict(entry, time=dt.datetime.now().isoformat(timespec="seconds"))
    print(f"now_playing: {login} watches {entry['type']} {entry['id']}", flush=True)
    return ok(entry)


PHP = {"/channels.php": channels, "/epg.php": epg, "/vod.php": vod, "/radio.php": radio,
       "/logout.php": logout, "/now_playing.php": now_playing}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    timeout = 30

    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length else b""
        path = url.path
        if "application/x-www-form-urlencoded" in self.headers.get("Content-Type", ""):
            q.update({k: v[0] for k, v in parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True).items()})
        if path.startswith("/media/"):
            return self.send(200, PNG if path.endswith(".png") else WAV, "image/png" if path.endswith(".png") else "audio/wav")
        if path.startswith("/api/v1/"):
            return self.api_v1(path)
        if path == "/auth.php":
            try:
                request = json.loads(body or b"{}")
            except ValueError:
                request = {}
            return self.send_json(200, auth(request if isinstance(request, dict) else {}))
        if path in PHP:
            if ACCOUNTS.get(q.get("login"), {}).get("disabled"):
                return self.send_json(403, fail("ACCOUNT_DISABLED"))
            login, error = check_session(q)
            return self.send_json(200, error or PHP[path](q, login))
        self.send_json(404, fail("NOT_FOUND"))

    do_POST = do_GET

    def api_v1(self, path):
        if not self.basic_auth_ok():
            return self.send_json(401, fail("UNAUTHORIZED"), [("WWW-Authenticate", 'Basic realm="api"')])
        if path == "/api/v1/itv":
            return self.send_json(200, ok(all_channels()))
        if path.startswith("/api/v1/users/"):
            acct = ACCOUNTS.get(unquote(path[len("/api/v1/users/"):]))
            if not acct:
                return self.send_json(200, fail("NOT_FOUND"))
            active = not acct["disabled"]
            return self.send_json(200, ok({"login": acct["login"], "full_name": acct["full_name"],
                                           "status": "active" if active else "disabled",
                                           "access": "full" if active else "none"}))
        self.send_json(404, fail("NOT_FOUND"))

    def basic_auth_ok(self):
        scheme, _, value = self.headers.get("Authorization", "").partition(" ")
        try:
            user, _, password = base64.b64decode(value.strip(), validate=True).decode("utf-8").partition(":")
        except ValueError:
            return False
        want = DATA["basic_auth"]
        return scheme.lower() == "basic" and user == want["user"] and password == want["password"]

    def send_json(self, code, payload, headers=()):
        self.send(code, json.dumps(payload).encode("utf-8"), "application/json; charset=utf-8", headers)

    def send(self, code, body, content_type, headers=()):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        for name, value in headers:
            self.send_header(name, value)
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        headers = getattr(self, "headers", None)
        print(f"{self.log_date_time_string()} {headers.get('Host', '-') if headers else '-'} {fmt % args}", flush=True)


class Server(ThreadingHTTPServer):
    daemon_threads = True
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)

    def finish_request(self, request, client_address):
        # The TLS handshake runs here, in the connection's thread, so a slow client blocks no one.
        request.settimeout(30)
        try:
            conn = self.context.wrap_socket(request, server_side=True)
        except OSError:
            return
        try:
            self.RequestHandlerClass(conn, client_address, self)
        finally:
            conn.close()

    def handle_error(self, request, client_address):
        print(f"connection from {client_address[0]} failed: {sys.exc_info()[1]!r}", flush=True)


def main():
    if len(sys.argv) < 3:
        sys.exit("usage: server.py CERT.pem KEY.pem [HOST] [PORT]")
    host = sys.argv[3] if len(sys.argv) > 3 else os.environ.get("BACKEND_HOST", "127.0.0.1")
    port = int(sys.argv[4] if len(sys.argv) > 4 else os.environ.get("BACKEND_PORT", "443"))
    Server.context.load_cert_chain(sys.argv[1], sys.argv[2])
    server = Server((host, port), Handler)
    print(f"backend stand-in listening on https://{host}:{port}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
