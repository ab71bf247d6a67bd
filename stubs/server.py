"""Stand-in for the app's REST server, which can't be had here.

python3 stubs/server.py [port]   (8080 by default)

POST /shyari, /status, /joke, /photos, /gifs, /video with multipart category_id and offset: page
`offset` (pages of 10) of that category's items from data.json, under the list field the app reads.
POST /updateGcmId with multipart token: keeps the token; status 1, or 0 for an empty token.
GET /<name>: a file from media/. Each POST is logged on standard output with its fields.
"""
import email.parser
import email.policy
import json
import os
import sys
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 10
LISTS = {"/shyari": "shyariList", "/status": "statusList", "/joke": "jokeList",
         "/photos": "photos", "/gifs": "gifs", "/video": "videoList"}
TYPES = {".png": "image/png", ".gif": "image/gif"}

with open(os.path.join(HERE, "data.json")) as f:
    DATA = json.load(f)
tokens = []


def form_fields(content_type, body):
    message = email.parser.BytesParser(policy=email.policy.default).parsebytes(
        b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + body)
    return {part.get_param("name", header="content-disposition"): part.get_content().strip()
            for part in message.iter_parts()}


class Handler(BaseHTTPRequestHandler):

    def reply(self, code, body, content_type):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        fields = form_fields(self.headers.get("Content-Type", ""), body)
        print(self.path, " ".join(f"{k}={v}" for k, v in sorted(fields.items())), flush=True)
        if self.path == "/updateGcmId":
            token = fields.get("token", "")
            if token:
                tokens.append(token)
            answer = {"status": 1 if token else 0, "message": "token saved" if token else "no token"}
        elif self.path in LISTS:
            category, offset = int(fields["category_id"]), int(fields["offset"])
            items = [item for item in DATA[self.path[1:]] if item["category_id"] == category]
            answer = {"status": 1, "message": "ok",
                      LISTS[self.path]: items[offset * PAGE:(offset + 1) * PAGE]}
        else:
            return self.reply(404, b"{}", "application/json")
        self.reply(200, json.dumps(answer).encode(), "application/json")

    def do_GET(self):
        path = os.path.join(HERE, "media", os.path.basename(self.path))
        if not os.path.isfile(path):
            return self.reply(404, b"", "text/plain")
        with open(path, "rb") as f:
            self.reply(200, f.read(), TYPES.get(os.path.splitext(path)[1], "application/octet-stream"))


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler).serve_forever()
