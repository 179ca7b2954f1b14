#!/usr/bin/env python3
"""Stand-in for AWS, for runs and tests on a machine without it (not AWS's code).

Serves, from the account files in stubs/accounts/, what Cloud Metrics asks of AWS:
- HTTPS on 127.0.0.1:443, with a self-signed certificate made at start: EC2 (Host
  ec2.<region>.amazonaws.com) and IAM (iam.amazonaws.com) through the Query API, and
  S3's ListBuckets (s3.amazonaws.com) and GetBucketLocation (<bucket>.s3.amazonaws.com).
  A request is checked against the signing key of the account whose access key signed it
  (Signature Version 4).
- HTTP on 127.0.0.1:80: AWS's pricing templates, /ec2/pricing/<name>.json from stubs/<name>.json.
The JVM reaches it through -Djdk.net.hosts.file=stubs/hosts (see README).
"""
import glob, hashlib, hmac, json, os, ssl, subprocess, tempfile, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, quote, urlsplit
from xml.sax.saxutils import escape

HERE = os.path.dirname(os.path.abspath(__file__))
ACCOUNTS = {}
for path in sorted(glob.glob(os.path.join(HERE, "accounts", "*.json"))):
	with open(path) as f:
		account = json.load(f)
	ACCOUNTS[account["accessKey"]] = account
EC2NS = "http://ec2.amazonaws.com/doc/2016-11-15/"
IAMNS = "https://iam.amazonaws.com/doc/2010-05-08/"
S3NS = "http://s3.amazonaws.com/doc/2006-03-01/"


def xml(value, item):
	"""AWS's XML for a JSON value: a list's entries as <item> (EC2) or <member> (IAM)."""
	if isinstance(value, dict):
		return "".join("<%s>%s</%s>" % (k, xml(v, item), k) for k, v in value.items())
	if isinstance(value, list):
		return "".join("<%s>%s</%s>" % (item, xml(v, item), item) for v in value)
	if isinstance(value, bool):
		return "true" if value else "false"
	return escape(str(value))


def hmac256(key, text):
	return hmac.new(key, text.encode(), hashlib.sha256).digest()


def signer(handler, body):
	"""The account of a request's access key, and whether its signature is right."""
	auth = handler.headers.get("Authorization", "")
	fields = dict(p.strip().split("=", 1) for p in auth.split(" ", 1)[-1].split(",") if "=" in p)
	scope = fields.get("Credential", "").split("/")
	account = ACCOUNTS.get(scope[0])
	if account is None or len(scope) != 5:
		return None, False
	url = urlsplit(handler.path)
	query = "&".join("%s=%s" % (quote(k, safe="-_.~"), quote(v, safe="-_.~"))
		for k, v in sorted(parse_qsl(url.query, keep_blank_values=True)))
	names = fields.get("SignedHeaders", "").split(";")
	headers = "".join("%s:%s\n" % (n, " ".join(handler.headers.get(n, "").split())) for n in names)
	payload = handler.headers.get("x-amz-content-sha256") or hashlib.sha256(body).hexdigest()
	canonical = "\n".join([handler.command, url.path or "/", query, headers, ";".join(names), payload])
	amzdate = handler.headers.get("X-Amz-Date", "")
	tosign = "\n".join(["AWS4-HMAC-SHA256", amzdate, "/".join(scope[1:]),
		hashlib.sha256(canonical.encode()).hexdigest()])
	key = ("AWS4" + account["secretKey"]).encode()
	for part in scope[1:]:
		key = hmac256(key, part)
	return account, hmac.compare_digest(hmac.new(key, tosign.encode(), hashlib.sha256).hexdigest(),
		fields.get("Signature", ""))


def listed(params, prefix):
	return [v for k, v in params.items() if k.startswith(prefix)]


def ec2(account, region, action, params):
	zone = next((r for r in account["regions"] if r["regionName"] == region), None)
	if zone is None:
		return 400, "Response", "<Errors><Error><Code>InvalidRegion</Code><Message>No such region</Message></Error></Errors>"
	if action == "DescribeRegions":
		body = {"regionInfo": [{"regionName": r["regionName"],
			"regionEndpoint": "ec2.%s.amazonaws.com" % r["regionName"]} for r in account["regions"]]}
	elif action == "DescribeInstances":
		body = {"reservationSet": [{"reservationId": "r-" + i["instanceId"][2:], "ownerId": account["accountId"],
			"instancesSet": [i]} for i in zone["instances"]]}
	elif action == "DescribeVolumes":
		body = {"volumeSet": zone["volumes"]}
	elif action == "DescribeSnapshots":
		owners = [account["accountId"] if o == "self" else o for o in listed(params, "Owner")]
		body = {"snapshotSet": [s for s in zone["snapshots"] if not owners or s["ownerId"] in owners]}
	elif action == "DescribeImages":
		owners = [account["accountId"] if o == "self" else o for o in listed(params, "Owner")]
		body = {"imagesSet": [i for i in zone["images"] if not owners or i["imageOwnerId"] in owners]}
	elif action == "DescribeSecurityGroups":
		body = {"securityGroupInfo": zone["securityGroups"]}
	else:
		return 400, "Response", "<Errors><Error><Code>InvalidAction</Code><Message>%s</Message></Error></Errors>" % escape(action)
	return 200, action + "Response", xml(body, "item")


def policies(kind, name, entity, params):
	"""List...Policies and Get...Policy of a user or a group."""
	if params["Action"].startswith("List"):
		return {"PolicyNames": list(entity.get("Policies", {})), "IsTruncated": False}
	document = entity.get("Policies", {}).get(params["PolicyName"])
	if document is None:
		return None
	return {kind: name, "PolicyName": params["PolicyName"], "PolicyDocument": quote(json.dumps(document))}


def iam(account, action, params):
	users = {u["UserName"]: u for u in account["users"]}
	groups = {g["GroupName"]: g for g in account["groups"]}
	plain = lambda entity: {k: v for k, v in entity.items() if k not in ("Policies", "Members")}
	result = None
	if action == "ListUsers":
		result = {"Users": [plain(u) for u in users.values()], "IsTruncated": False}
	elif action in ("ListUserPolicies", "GetUserPolicy") and params.get("UserName") in users:
		result = policies("UserName", params["UserName"], users[params["UserName"]], params)
	elif action == "GetAccountPasswordPolicy" and "passwordPolicy" in account:
		result = {"PasswordPolicy": account["passwordPolicy"]}
	elif action == "ListGroups":
		result = {"Groups": [plain(g) for g in groups.values()], "IsTruncated": False}
	elif action == "GetGroup" and params.get("GroupName") in groups:
		group = groups[params["GroupName"]]
		result = {"Group": plain(group), "Users": [plain(users[m]) for m in group.get("Members", [])], "IsTruncated": False}
	elif action in ("ListGroupPolicies", "GetGroupPolicy") and params.get("GroupName") in groups:
		result = policies("GroupName", params["GroupName"], groups[params["GroupName"]], params)
	if result is None:
		return 404, "ErrorResponse", "<Error><Type>Sender</Type><Code>NoSuchEntity</Code><Message>%s: no such entity</Message></Error>" % escape(action)
	return 200, action + "Response", "<%sResult>%s</%sResult>" % (action, xml(result, "member"), action)


class AWS(BaseHTTPRequestHandler):
	protocol_version = "HTTP/1.1"

	def answer(self, status, root, inner, ns):
		rid = str(uuid.uuid4())
		meta = "<RequestID>%s</RequestID>" % rid if root == "Response" else \
			"<requestId>%s</requestId>" % rid if ns == EC2NS else \
			"<ResponseMetadata><RequestId>%s</RequestId></ResponseMetadata>" % rid if root.endswith("Response") else ""
		data = ('<?xml version="1.0" encoding="UTF-8"?>\n<%s xmlns="%s">%s%s</%s>' % (root, ns, inner, meta, root)).encode()
		self.send_response(status)
		self.send_header("Content-Type", "text/xml;charset=UTF-8")
		self.send_header("Content-Length", str(len(data)))
		self.send_header("x-amzn-RequestId", rid)
		self.end_headers()
		self.wfile.write(data)

	def handle_one(self):
		body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
		host = self.headers.get("Host", "").split(":")[0]
		service = host.split(".")[0]
		account, signed = signer(self, body)
		params = dict(parse_qsl(body.decode()))
		params.update(parse_qsl(urlsplit(self.path).query))
		if host.endswith("s3.amazonaws.com"):
			if account is None or not signed:
				code = "InvalidAccessKeyId" if account is None else "SignatureDoesNotMatch"
				return self.answer(403, "Error", "<Code>%s</Code><Message>The request was refused</Message>" % code, S3NS)
			if service != "s3":  # GetBucketLocation, on the bucket's own host: empty for us-east-1
				bucket = next((b for b in account["buckets"] if b["Name"] == host[:-len(".s3.amazonaws.com")]), None)
				if bucket is None:
					return self.answer(404, "Error", "<Code>NoSuchBucket</Code><Message>The specified bucket does not exist</Message>", S3NS)
				return self.answer(200, "LocationConstraint", bucket.get("LocationConstraint", ""), S3NS)
			buckets = "".join("<Bucket><Name>%s</Name><CreationDate>%s</CreationDate></Bucket>" % (escape(b["Name"]),
				b["CreationDate"]) for b in account["buckets"])
			owner = "<Owner><ID>%s</ID><DisplayName>%s</DisplayName></Owner>" % (account["accountId"], account["accountId"])
			return self.answer(200, "ListAllMyBucketsResult", owner + "<Buckets>%s</Buckets>" % buckets, S3NS)
		if service == "iam":
			if account is None or not signed:
				code = "InvalidClientTokenId" if account is None else "SignatureDoesNotMatch"
				return self.answer(403, "ErrorResponse", "<Error><Type>Sender</Type><Code>%s</Code><Message>The security token included in the request is invalid.</Message></Error>" % code, IAMNS)
			return self.answer(*iam(account, params.get("Action"), params), IAMNS)
		if account is None or not signed:
			return self.answer(401, "Response", "<Errors><Error><Code>AuthFailure</Code><Message>AWS was not able to validate the provided access credentials</Message></Error></Errors>", EC2NS)
		region = host.split(".")[1] if host.count(".") == 3 else "us-east-1"
		return self.answer(*ec2(account, region, params.get("Action"), params), EC2NS)

	do_GET = do_POST = handle_one


class Pricing(BaseHTTPRequestHandler):
	def do_GET(self):
		name = os.path.basename(urlsplit(self.path).path)
		path = os.path.join(HERE, name)
		if not (self.path.startswith("/ec2/pricing/") and name.endswith(".json") and os.path.isfile(path)):
			return self.send_error(404)
		with open(path, "rb") as f:
			data = f.read()
		self.send_response(200)
		self.send_header("Content-Type", "application/json")
		self.send_header("Content-Length", str(len(data)))
		self.end_headers()
		self.wfile.write(data)


def main():
	certdir = tempfile.mkdtemp()
	cert, key = os.path.join(certdir, "cert.pem"), os.path.join(certdir, "key.pem")
	subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "30", "-subj", "/CN=*.amazonaws.com",
		"-keyout", key, "-out", cert], check=True, capture_output=True)
	context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
	context.load_cert_chain(cert, key)
	https = ThreadingHTTPServer(("127.0.0.1", 443), AWS)
	https.socket = context.wrap_socket(https.socket, server_side=True)
	http = ThreadingHTTPServer(("127.0.0.1", 80), Pricing)
	threading.Thread(target=http.serve_forever, daemon=True).start()
	print("AWS stand-in on https://127.0.0.1:443 and http://127.0.0.1:80, accounts:", ", ".join(ACCOUNTS), flush=True)
	https.serve_forever()


if __name__ == "__main__":
	main()
