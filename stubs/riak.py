#!/usr/bin/env python3
"""Stand-in for a Riak node, for runs and tests on a machine without one (not Riak's code).

Riak's HTTP interface on 127.0.0.1:8098, as far as Cloud Metrics' Riak client uses it:
GET /riak/<bucket>/<key> (404 when absent), PUT and DELETE /riak/<bucket>/<key>, with values kept
in memory by bucket and key as the client sent them (body and Content-Type).
"""
import time, uuid
from email.utils import formatdate
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

VALUES = {}


class Riak(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"

	def place(self):
		parts = urlsplit(self.path).path.split("/")
		if len(parts) == 4 and parts[1] == "riak":
			return unquote(parts[2]), unquote(parts[3])
		return None

	def reply(self, status, body=b"", headers=()):
		self.send_response(status)
		for name, value in headers:
			self.send_header(name, value)
		self.send_header("Content-Length", str(len(body)))
		self.end_headers()
		self.wfile.write(body)

	def do_GET(self):
		place = self.place()
		if place not in VALUES:
			return self.reply(404, b"not found\n", [("Content-Type", "text/plain")])
		body, ctype, vclock, modified = VALUES[place]
		self.reply(200, body, [("Content-Type", ctype), ("X-Riak-Vclock", vclock), ("Last-Modified", modified)])

	def do_PUT(self):
		place = self.place()
		body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
		if place is None:
			return self.reply(400, b"bad path\n", [("Content-Type", "text/plain")])
		VALUES[place] = (body, self.headers.get("Content-Type", "application/octet-stream"),
			uuid.uuid4().hex, formatdate(time.time(), usegmt=True))
		self.reply(204)

	do_POST = do_PUT

	def do_DELETE(self):
		self.reply(204 if VALUES.pop(self.place(), None) else 404)


if __name__ == "__main__":
	server = ThreadingHTTPServer(("127.0.0.1", 8098), Riak)
	print("Riak stand-in on http://127.0.0.1:8098/riak", flush=True)
	server.serve_forever()
