#!/usr/bin/env python3
"""Stand-in for the app's version server (the real one cannot be had here).

POST /why/machineInfo/checkMachineInfo with JSON {"machineCode", "versionNo"} answers a BaseResponse
computed from versions.json beside this file: status "200" with the newest version of that machineCode,
whose updateType is the file's when the caller's versionNo is older and 0 when it is not; status "404"
with errMsg for an unknown machineCode. GET /apk/<name> serves the update files in apk/.

Usage: python3 server.py [port]   (listens on 127.0.0.1 only; port 18080 by default)
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))


def version_key(text):
    return [int(n) for n in re.findall(r"\d+", text or "")]


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        """The request body, sent whole or in chunks (the app's JSON body has no length of its own)."""
        if self.headers.get("Transfer-Encoding", "").lower() != "chunked":
            return self.rfile.read(int(self.headers.get("Content-Length") or 0))
        data = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0].strip(), 16)
            if size == 0:
                self.rfile.readline()
                return data
            data += self.rfile.read(size)
            self.rfile.readline()

    def do_POST(self):
        if self.path.split("?")[0] != "/why/machineInfo/checkMachineInfo":
            return self.send(404, b"not found", "text/plain")
        try:
            request = json.loads(self.body() or b"{}")
        except ValueError:
            return self.send(400, b"bad json", "text/plain")
        with open(os.path.join(HERE, "versions.json"), encoding="utf-8") as f:
            versions = json.load(f)
        code = request.get("machineCode")
        newest = versions.get(code)
        if newest is None:
            answer = {"status": "404", "errCode": "404", "errMsg": "unknown machineCode: %s" % code}
        else:
            older = version_key(request.get("versionNo")) < version_key(newest["versionNo"])
            host = "%s:%d" % self.server.server_address[:2]
            answer = {"status": "200", "data": {
                "machineCode": code,
                "versionNo": newest["versionNo"],
                "updateType": newest["updateType"] if older else 0,
                "updateDescription": newest["description"],
                "updateLink": "http://%s/apk/%s" % (host, newest["apk"]),
            }}
        self.send(200, json.dumps(answer, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        name = os.path.basename(self.path.split("?")[0])
        path = os.path.join(HERE, "apk", name)
        if not self.path.startswith("/apk/") or not os.path.isfile(path):
            return self.send(404, b"not found", "text/plain")
        with open(path, "rb") as f:
            self.send(200, f.read(), "application/vnd.android.package-archive")


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("version server on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
