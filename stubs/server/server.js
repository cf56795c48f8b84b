// Stand-in for the app's web service (WMGetService.php, uploads, thumb.php) and its socket.io 0.9 server.
// Everything is kept in memory; uploaded files go to a temp dir. Start: node stubs/server/server.js
var http = require('http'), fs = require('fs'), path = require('path'), os = require('os'), zlib = require('zlib'), crypto = require('crypto');
var HOST = process.env.WISPER_HOST || '127.0.0.1', HTTP_PORT = +(process.env.WISPER_HTTP_PORT || 8085), SOCKET_PORT = +(process.env.WISPER_SOCKET_PORT || 8100);
var ROOT = '/WisperMessanger/WisperMessanger/';
var UP = process.env.WISPER_UPLOAD_DIR || fs.mkdtempSync(path.join(os.tmpdir(), 'chat-server-'));
var MSG = { nameFree: process.env.WISPER_MSG_NAME_AVAILABLE || 'User name available', nameTaken: process.env.WISPER_MSG_NAME_EXIST || 'User name already exists' };

var db = { users: {}, rel: {}, msgs: [], lyfs: [], comments: [], likes: [], stickers: [], verify: {}, pushes: {} };
var seq = { user: 0, msg: 0, lyf: 0, comment: 0, like: 0 };
var sockets = {}; // user id -> [socket]

function log() { console.log.apply(console, [new Date().toISOString()].concat([].slice.call(arguments))); }
function now() { return new Date().toISOString().replace('T', ' ').slice(0, 19); }
function nowZ() { return now() + ' +0000'; }
function rnd(n) { return crypto.randomBytes(n).toString('hex'); }
function digits(n) { var s = ''; while (s.length < n) s += crypto.randomInt(10); return s; }
function str(v) { return v === undefined || v === null ? '' : '' + v; }
// first present value among keys (the app sends Jackson and Gson spellings of the same field)
function g(o) { for (var i = 1; i < arguments.length; i++) { var v = o && o[arguments[i]]; if (v !== undefined && v !== null && v !== '') return v; } }
function user(id) { var u = db.users[+id]; return u && !u.deleted ? u : null; }
function byName(n) { n = str(n).toLowerCase(); for (var k in db.users) { var u = db.users[k]; if (!u.deleted && n && (str(u.user_name).toLowerCase() === n || str(u.email).toLowerCase() === n)) return u; } }
function find(f) { for (var k in db.users) if (!db.users[k].deleted && f(db.users[k])) return db.users[k]; }

function newUser(p) {
  var u = { id: ++seq.user, email: str(p.email), password: str(p.password), fbid: str(p.fbid || '0'), isfbsync: str(p.isFBSync || '0'), user_name: '', first_name: '', last_name: '',
    device_token: str(p.device_token), device_make: str(p.device_make), dkey: rnd(8), code: digits(6), qr: rnd(8), contact_id: null, image_name: '', likes: 0, live_viewer: 0,
    created: now(), lastseen: Date.now(), online: 0, push_pref: 1, lastseen_pref: 1, chat_eye_pref: 1, allow_to_add_by_name: 1, pin_pref: 0, background: 0 };
  db.users[u.id] = u; log('new user', u.id, u.email); return u;
}
function userOut(u) {
  return { id: '' + u.id, user_name: u.user_name, email: u.email, phone_number: u.phone_number || null, country_code: u.country_code ? +u.country_code : null, first_name: u.first_name, last_name: u.last_name,
    fbid: u.fbid, isfbsync: +u.isfbsync || 0, isdeleted: u.deleted ? 1 : 0, likes: u.likes, live_viewer: u.live_viewer, lastseen_date: u.lastseen, user_detail: detailOut(u) };
}
function detailOut(u) {
  return { id: '' + u.id, user_id: '' + u.id, contact_id: u.contact_id, device_unique_key: u.dkey, image_name: u.image_name, isVerified: u.phone_number ? 1 : 0, QR_key: u.qr, unique_code: u.code };
}
function login(u, p) { u.dkey = rnd(8); if (p.device_token) u.device_token = str(p.device_token); return { User: userOut(u) }; }

// relation as seen by a about b
function rel(a, b, make) {
  var k = a + ':' + b;
  if (!db.rel[k] && make) db.rel[k] = { status: 0, source: 0, usource: 0, isSender: 0, isHide: 0, isBlocked: 0, isPinned: 0, isFavorite: 0, isLyfeVisible: 1, isAllow_push: 1, slot_time: 2 };
  return db.rel[k];
}
function relsOf(a) { var r = []; for (var k in db.rel) { var p = k.split(':'); if (+p[0] === +a && user(p[1])) r.push(+p[1]); } return r; }
function friendsOf(a) { return relsOf(a).filter(function (b) { return rel(a, b).status == 2; }); }
function contactOut(me, u) {
  var r = rel(me, u.id) || rel(me, u.id, true);
  return { id: u.id, contact_id: u.contact_id, country_code: u.country_code ? +u.country_code : null, user_name: u.user_name, phone_number: u.phone_number || '', email: u.email,
    is_app_user: 1, status: r.status, isHide: r.isHide, isBlocked: r.isBlocked, isLyfeVisible: r.isLyfeVisible, isPinned: r.isPinned, isFavorite: r.isFavorite,
    relation_source: r.source, updated_relation_source: r.usource, lastseen_date: new Date(u.lastseen).toISOString().replace('T', ' ').slice(0, 19) + ' +0000', lastseen_pref: u.lastseen_pref,
    is_deleted: 0, app_version: 3.1, slot_time: r.slot_time, image_name: u.image_name, live_viewer: u.live_viewer, chat_eye_pref: u.chat_eye_pref, likes: u.likes, isAllow_push: r.isAllow_push, isSender: r.isSender };
}

// ---------- socket helpers ----------
function emitTo(uid, ev, data) { (sockets[uid] || []).forEach(function (s) { s.emit(ev, data); }); return (sockets[uid] || []).length > 0; }
function online(uid) { return (sockets[uid] || []).length > 0; }

var S = {}, E = {}; // web services, socket events
require('./services')(S, E, { db: db, seq: seq, MSG: MSG, UP: UP, log: log, now: now, nowZ: nowZ, rnd: rnd, digits: digits, str: str, g: g, user: user, byName: byName, find: find,
  newUser: newUser, userOut: userOut, detailOut: detailOut, login: login, rel: rel, relsOf: relsOf, friendsOf: friendsOf, contactOut: contactOut, emitTo: emitTo, online: online, sockets: sockets });

// ---------- http ----------
function parseMultipart(buf, boundary) {
  var out = { fields: {}, files: {} }, sep = Buffer.from('--' + boundary), pos = buf.indexOf(sep);
  while (pos >= 0) {
    var next = buf.indexOf(sep, pos + sep.length); if (next < 0) break;
    var part = buf.slice(pos + sep.length + 2, next - 2), he = part.indexOf('\r\n\r\n');
    if (he > 0) {
      var head = part.slice(0, he).toString(), body = part.slice(he + 4);
      var name = (/name="([^"]*)"/.exec(head) || [])[1], fn = (/filename="([^"]*)"/.exec(head) || [])[1];
      if (name) { if (fn !== undefined) out.files[name] = { filename: fn, data: body }; else out.fields[name] = body.toString(); }
    }
    pos = next;
  }
  return out;
}
function parseBody(req, buf) {
  var ct = req.headers['content-type'] || '', m = /boundary=("?)([^";]+)\1/.exec(ct);
  if (/multipart/i.test(ct) && m) return parseMultipart(buf, m[2]);
  var s = buf.toString(/iso-8859-1/i.test(ct) ? 'latin1' : 'utf8'), fields = {};
  if (s.trim().charAt(0) === '{') { try { fields = JSON.parse(s); } catch (e) { } }
  else if (s) new URLSearchParams(s).forEach(function (v, k) { fields[k] = v; });
  return { fields: fields, files: {} };
}
var TYPES = { '.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.mp4': 'video/mp4', '.zip': 'application/zip', '.m4a': 'audio/mp4', '.3gp': 'video/3gpp', '.aac': 'audio/aac', '.mp3': 'audio/mpeg' };
function sendFile(res, rel) {
  var f = path.join(UP, path.normalize('/' + decodeURIComponent(rel)));
  fs.readFile(f, function (err, data) {
    if (err) { res.writeHead(404); return res.end('Not found'); }
    res.writeHead(200, { 'Content-Type': TYPES[path.extname(f).toLowerCase()] || 'application/octet-stream', 'Content-Length': data.length }); res.end(data);
  });
}
http.createServer(function (req, res) {
  var u = new URL(req.url, 'http://x'), chunks = [];
  req.on('data', function (c) { chunks.push(c); });
  req.on('end', function () {
    var p = u.pathname;
    if (p.indexOf(ROOT) !== 0) { res.writeHead(404); return res.end('Not found'); }
    p = p.slice(ROOT.length);
    if (p === 'thumb.php') return sendFile(res, u.searchParams.get('src') || '');
    if (p.indexOf('upload/') === 0) return sendFile(res, p);
    if (p !== 'WMGetService.php') { res.writeHead(404); return res.end('Not found'); }
    var name = u.searchParams.get('Service'), body = parseBody(req, Buffer.concat(chunks));
    u.searchParams.forEach(function (v, k) { if (k !== 'Service' && body.fields[k] === undefined) body.fields[k] = v; });
    var out;
    try { out = S[name] ? S[name](body.fields, body.files) : { status: '0', message: 'Unknown service ' + name }; }
    catch (e) { log('service error', name, e.stack); out = { status: '0', message: 'Server error' }; }
    log('service', name, JSON.stringify(body.fields).slice(0, 300), '->', JSON.stringify(out).slice(0, 300));
    var js = JSON.stringify(out);
    res.writeHead(200, { 'Content-Type': 'application/json', 'Content-Length': Buffer.byteLength(js) }); res.end(js);
  });
}).listen(HTTP_PORT, HOST, function () { log('web service on http://' + HOST + ':' + HTTP_PORT + ROOT + ' uploads in ' + UP); });

// ---------- socket.io 0.9 ----------
var ioServer = http.createServer();
var io = require('socket.io').listen(ioServer, { log: false });
ioServer.listen(SOCKET_PORT, HOST, function () { log('socket.io on http://' + HOST + ':' + SOCKET_PORT); });
io.sockets.on('connection', function (socket) {
  Object.keys(E).forEach(function (ev) {
    socket.on(ev, function () {
      var a = [].slice.call(arguments), ack = typeof a[a.length - 1] === 'function' ? a.pop() : function () { };
      log('event', ev, 'from', socket.uid, JSON.stringify(a[0] === undefined ? null : a[0]).slice(0, 300));
      try { E[ev](socket, a[0] || {}, ack); } catch (e) { log('event error', ev, e.stack); }
    });
  });
  socket.on('disconnect', function () { if (E.$disconnect) E.$disconnect(socket); });
});
