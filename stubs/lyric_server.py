# Stand-in for the online lyric service: DIR's .lrc files at /lrc/NAME, and at /search?q=TEXT
# the names holding TEXT in any case.
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import unquote_plus


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        names = [name for name in os.listdir(sys.argv[1]) if name.endswith('.lrc')]
        path = unquote_plus(self.path)
        if path.startswith('/search?q='):
            body = ''.join(name + '\n' for name in names if path[10:].lower() in name.lower()).encode()
        elif path.startswith('/lrc/') and path[5:] in names:
            body = open(os.path.join(sys.argv[1], path[5:]), 'rb').read()
        else:
            return self.send_error(404)
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


server = HTTPServer(('localhost', 8000), Handler)
print('Listening', flush=True)
server.serve_forever()
