// Stand-in for the app's web service and socket server: the services (S) and socket events (E).
var fs = require('fs'), path = require('path');
module.exports = function (S, E, c) {
  var db = c.db, seq = c.seq, g = c.g, str = c.str, user = c.user, rel = c.rel, log = c.log, emitTo = c.emitTo;
  function ok(message, data, extra) { var o = { status: '1', message: message }; if (data) o.data = data; for (var k in extra || {}) o[k] = extra[k]; return o; }
  function fail(message, status) { return { status: status || '2', message: message }; }
  function ids(v) { return str(v).replace(/'/g, '').split(',').filter(function (x) { return x !== ''; }); }
  function save(dir, name, file) { var d = path.join(c.UP, 'upload', dir); fs.mkdirSync(d, { recursive: true }); fs.writeFileSync(path.join(d, path.basename(name)), file ? file.data : Buffer.alloc(0)); }

  // ---------- start and sign-in ----------
  S.Register_V2 = function (p) {
    var email = str(p.email).trim().toLowerCase();
    if (!email) return fail('Please enter your email');
    var u = c.find(function (x) { return str(x.email).toLowerCase() === email; });
    if (u && str(p.fbid) !== '0' && p.fbid) { u.fbid = str(p.fbid); u.isfbsync = '1'; return ok('Registered successfully', c.login(u, p)); }
    if (u) return fail('This email is already registered');
    u = c.newUser(p); u.email = email;
    return ok('Registered successfully', c.login(u, p));
  };
  S.ValidateUser = function (p) {
    var name = str(p.user_name).replace(/ /g, '').toLowerCase(), email = str(p.email).toLowerCase();
    var me = c.find(function (x) { return str(x.email).toLowerCase() === email; });
    if (!me) return fail('No account found for ' + email);
    var other = c.find(function (x) { return x !== me && str(x.user_name).toLowerCase() === name; });
    if (other || name.length < 5) return ok(c.MSG.nameTaken);
    me.user_name = name;
    return ok(c.MSG.nameFree, { User: c.userOut(me) });
  };
  S.Login = function (p) {
    var u = c.byName(p.user_name);
    if (!u || u.password !== str(p.password) || !u.password) return fail('Invalid user name or password', '0');
    return ok('Login successful', c.login(u, p));
  };
  S.ForgotPassword = function (p) {
    var e = str(p.user_email).toLowerCase(), u = c.find(function (x) { return str(x.email).toLowerCase() === e; });
    if (!u) return fail('No account found for this email', '0');
    u.password = c.rnd(4); log('new password for', e, ':', u.password);
    return ok('A new password has been sent to your email');
  };
  S.Logout = function (p) { var u = user(g(p, 'user_id', 'userID', 'UserID')); if (u) u.device_token = ''; return ok('Logged out'); };
  S.CheckRegisterWithFB_V2 = function (p) {
    var fb = str(p.fbid), u = fb && fb !== '0' && c.find(function (x) { return x.fbid === fb; });
    return u ? ok('Login successful', c.login(u, p)) : fail('Not registered with Facebook');
  };
  S.verification_V2 = function (p) {
    var u = user(g(p, 'id', 'user_id')), cc = str(g(p, 'countrycode', 'countryCode')).replace('+', ''), ph = str(g(p, 'phoneNumber', 'contactNumber')).replace(/\D/g, '');
    if (!u) return fail('Unknown user');
    if (!/^\d{1,4}$/.test(cc) || ph.length < 4) return ok('Invalid number', { id: '' + u.id, nexmo_status: '3', nexmo_error_text: 'Invalid number' });
    if (c.find(function (x) { return x !== u && x.phone_number === ph && str(x.country_code) === cc; })) return ok('Number in use', { id: '' + u.id, nexmo_status: '10' });
    var code = process.env.WISPER_VERIFY_CODE || c.digits(4), req = c.rnd(8);
    db.verify[req] = { uid: u.id, cc: cc, ph: ph, code: code };
    log('verification code for +' + cc + ' ' + ph + ' (user ' + u.id + '):', code);
    return ok('Verification code sent', { id: '' + u.id, user_id: '' + u.id, contact_id: u.contact_id || u.id, nexmo_request_id: req, nexmo_status: '0' });
  };
  S.verifyVerificationCode_V2 = function (p) {
    var v = db.verify[str(p.requestId)];
    if (!v) { for (var k in db.verify) if (db.verify[k].uid == g(p, 'id')) v = db.verify[k]; }
    if (!v || v.code !== str(p.VerificationCode).trim()) return ok('The code you entered is not valid', { nexmo_status: '16' });
    var u = user(v.uid); u.phone_number = v.ph; u.country_code = v.cc; u.contact_id = u.contact_id || u.id;
    for (var k2 in db.verify) if (db.verify[k2].uid === v.uid) delete db.verify[k2];
    return ok('Your number is verified', { id: '' + u.id, user_id: '' + u.id, contact_id: u.contact_id, isVerified: '1', nexmo_status: '0' });
  };
  S.SyncContacts = function (p) {
    var me = user(g(p, 'id', 'user_id')), list = p.contact_detail || [], friends = [];
    if (!me) return fail('Unknown user');
    list.forEach(function (cd) {
      var ph = str(cd.phone_number).replace(/\D/g, ''), cc = str(cd.country_code).replace(/\D/g, '');
      var u = ph && c.find(function (x) { return x !== me && x.phone_number && (ph === x.phone_number || ph === x.country_code + x.phone_number || (ph.length > 6 && (x.country_code + x.phone_number).slice(-ph.length) === ph)); });
      if (u && friends.every(function (f) { return f.id !== u.id; })) { var o = c.contactOut(me.id, u); o.phone_number = cd.phone_number; if (cc) o.country_code = +cc; friends.push(o); }
    });
    return ok('Contacts synced', { friends: friends });
  };

  // ---------- socket: join and friends ----------
  function pending(uid) {
    var out = [];
    db.msgs.forEach(function (m) {
      if (m.deleted) return;
      if (m.ReceiverID === uid && !m.delivered) { m.delivered = true; out.push(msgOut(m)); }
      else if (m.SenderId === uid && m.read && !m.senderSynced) { m.senderSynced = true; out.push(msgOut(m)); }
    });
    return out;
  }
  E['Join Socket'] = function (s, d) {
    var uid = +g(d, 'UserID', 'userID'), u = user(uid);
    if (!u) return s.emit('Join Socket', { User: { id: '' + uid, user_name: '', isdeleted: 1, user_detail: {} } });
    if (s.uid && s.uid !== uid) E.$disconnect(s);
    s.uid = uid; var l = c.sockets[uid] = c.sockets[uid] || []; if (l.indexOf(s) < 0) l.push(s);
    u.online = 1; u.app_version = g(d, 'app_version');
    s.emit('Join Socket', { User: c.userOut(u) });
    var msgs = pending(uid); if (msgs.length) s.emit('Old Messages', { Messages: msgs });
    var cm = db.comments.filter(function (x) { return x.owner_id === uid && !x.seen && !x.deleted; }), lk = db.likes.filter(function (x) { return x.owner_id === uid && !x.seen; });
    if (cm.length) { s.emit('Old Comments', { Comments: cm.map(commentOut) }); cm.forEach(function (x) { x.seen = 1; }); }
    if (lk.length) { s.emit('Old likes', { Likes: lk.map(likeOut) }); lk.forEach(function (x) { x.seen = 1; }); }
    connection(u);
  };
  function connection(u) {
    c.friendsOf(u.id).forEach(function (f) { emitTo(f, 'user_Connection_changed', { userID: '' + u.id, isOnline: u.online, last_seen_date: c.nowZ() }); });
  }
  E.$disconnect = function (s) {
    var l = c.sockets[s.uid]; if (!l) return;
    l.splice(l.indexOf(s) >>> 0, 1);
    var u = user(s.uid); if (u && !l.length) { u.online = 0; u.lastseen = Date.now(); connection(u); }
  };
  E.inForeground = function (s, d, ack) { var u = user(s.uid); if (u) { u.background = 0; } ack({ status: 1 }); };
  E.inBackground = function (s, d, ack) { var u = user(s.uid); if (u) { u.background = 1; u.lastseen = Date.now(); } ack({ status: 1 }); };
  function friendsUpdate(s, d) {
    var uid = +g(d, 'UserID', 'userID') || s.uid;
    s.emit('Friends Update', { friends: c.relsOf(uid).map(function (b) { return c.contactOut(uid, user(b)); }), maxSyncDate: c.now() });
  }
  E.establish_friendship_v3 = friendsUpdate;
  E.UpdateMEV3 = friendsUpdate;
  E.update_token = function (s, d, ack) { var u = user(s.uid); if (u) u.device_token = str(g(d, 'device_token', 'token')); ack({ status: 1 }); };

  // ---------- chat ----------
  function msgOut(m) {
    var o = {}; for (var k in m.data) o[k] = m.data[k];
    o.MsgID = m.MsgID; o.SenderId = m.SenderId; o.ReceiverID = m.ReceiverID; o.created_date = m.created_date; o.status = m.read ? '1' : '0';
    o.message = m.read ? 'Read' : m.delivered ? 'Delivered' : 'Sent'; o.slot_time = str(g(m.data, 'slot_time') === undefined ? 2 : m.data.slot_time);
    return o;
  }
  function sendMsg(ev) {
    return function (s, d, ack) {
      var from = +g(d, 'SenderId') || s.uid, to = +g(d, 'ReceiverID'), r = rel(to, from);
      var m = { MsgID: ++seq.msg, SenderId: from, ReceiverID: to, data: d, created_date: c.nowZ(), UniqueID: str(d.UniqueID) };
      db.msgs.push(m);
      if (!(r && (r.isBlocked || r.status == 3)) && c.online(to)) { m.delivered = true; emitTo(to, ev, msgOut(m)); }
      ack({ UniqueID: m.UniqueID, ReceiverID: '' + to, MsgID: m.MsgID, message: m.delivered ? 'Delivered' : 'Sent', status: str(g(d, 'status') === undefined ? 1 : d.status), created_date: m.created_date });
    };
  }
  E.SEND_MSG_V3 = sendMsg('New message');
  E.NewMedia_V3 = sendMsg('NewMedia_V3');
  E.Typing = function (s, d) { emitTo(+g(d, 'ReceiverID', 'RequestedUserId'), 'Typing', d); };
  E.batch_delivered = function (s, d, ack) {
    var list = (d.uniqueIds || []).map(Number);
    db.msgs.forEach(function (m) { if (list.indexOf(m.MsgID) >= 0 && m.ReceiverID === s.uid) { m.delivered = true; if (+d.msgstatus === 1) m.read = true; } });
    ack({ status: 1 });
  };
  function dropMedia(m) {
    var n = str(g(m.data, 'media_name')), dir = { 4: 'Image', 5: 'Video', 6: 'Audio', 12: 'Image', 13: 'Video' }[+m.data.MsgType];
    if (n && dir && !db.lyfs.some(function (l) { return l.media_name === n; })) fs.unlink(path.join(c.UP, 'upload', dir, path.basename(n)), function () { });
  }
  E.DELETE_READ_MSG_V4 = function (s, d, ack) {
    var u = ids(d.UniqueID);
    db.msgs.forEach(function (m) { if (!m.deleted && u.indexOf(m.UniqueID) >= 0 && (m.SenderId === s.uid || m.ReceiverID === s.uid)) { m.deleted = true; dropMedia(m); } });
    ack({ status: 1, uniqueId: str(d.UniqueID) });
  };
  E.Clear_My_Messages = function (s, d, ack) {
    var a = +g(d, 'UserID') || s.uid, b = +g(d, 'RequestedUserId');
    db.msgs.forEach(function (m) { if ((m.SenderId === a && m.ReceiverID === b) || (m.SenderId === b && m.ReceiverID === a)) { m.deleted = true; dropMedia(m); } });
    ack({ status: 1 });
  };
  S.UploadMedia = function (p, f) {
    var t = +p.mediaType, dir = { 4: 'Image', 5: 'Video', 6: 'Audio' }[t], file = f.mediaData;
    if (!dir || !file) return { status: 0, message: 'No media' };
    var ext = path.extname(file.filename) || { 4: '.jpg', 5: '.mp4', 6: '.m4a' }[t], name = 'm' + Date.now() + c.digits(4) + ext;
    save(dir, name, file);
    return { status: 1, message: 'Uploaded', mediaType: t, UserID: str(p.UserID), data: { id: '' + (++seq.msg), media_name: name, type: t, user_id: +p.UserID || 0, created_date: c.now(), updated_date: c.now() } };
  };

  // ---------- friends and requests ----------
  // a changes its relation with b; FriendStatus etc. as the app's MapContactDetails reads them
  function relEvent(r, extra) {
    var o = { FriendStatus: '' + r.status, FriendSource: '' + r.source, isSender: '' + r.isSender, isHide: '' + r.isHide, isBlocked: '' + r.isBlocked, pinStatus: '' + r.isPinned, isDeleted: '0' };
    for (var k in extra) o[k] = extra[k]; return o;
  }
  function request(s, d, status, ack) {
    var a = +g(d, 'SenderId') || s.uid, b = +g(d, 'RequestedUserId', 'requestedUserId'), ua = user(a), ub = user(b);
    if (!ua || !ub || a === b) return ack && ack({ status: 0 });
    var ra = rel(a, b, true), rb = rel(b, a, true), st = +(status || g(d, 'relation_status') || 1), src = +g(d, 'relation_source') || ra.source || 1;
    if (st === 1 && rb.status == 1 && rb.isSender === 0) st = 2; // both asked: friends
    if (st === 1) { ra.isSender = 0; rb.isSender = 1; }
    if (st === 2 && d.pinStatus != null) ra.isPinned = +d.pinStatus;
    ra.status = rb.status = st; if (!ra.source) ra.source = src; if (!rb.source) rb.source = src;
    if (d.isHide !== undefined && d.isHide !== null) ra.isHide = +d.isHide;
    if (d.isBlocked !== undefined && d.isBlocked !== null) ra.isBlocked = +d.isBlocked;
    if (st === 3 && !(d.isHide != null || d.isBlocked != null)) { ra.isHide = ra.isBlocked = 0; }
    s.emit('request_user', relEvent(ra, { RequestedUserId: '' + b, RequestedUserName: ub.user_name }));
    if (d.isHide == null && d.isBlocked == null) emitTo(b, 'new_user_request', relEvent(rb, { FromUserId: '' + a, FromUserName: ua.user_name, TouserID: '' + b }));
    if (ack) ack({ status: 1 });
  }
  E.request_user = function (s, d, ack) { request(s, d, null, ack); };
  E.update_user = function (s, d, ack) { request(s, d, null, ack); };
  E.update_user_V3 = function (s, d, ack) { request(s, d, null, ack); };
  E.block_hide_user = function (s, d, ack) {
    var a = +g(d, 'SenderId') || s.uid, b = +g(d, 'RequestedUserId'), r = rel(a, b, true);
    if (d.isHide != null) r.isHide = +d.isHide; if (d.isBlocked != null) r.isBlocked = +d.isBlocked;
    s.emit('block_hide_user', relEvent(r, { requestto_id: '' + b })); if (ack) ack({ status: 1 });
  };
  function batchIds(d) { var l = (d.requestDic || []).map(function (x) { return g(x, 'RequestedUserId', 'requestedUserId'); }); return l.length ? l.map(Number) : ids(d.selectedIDs).map(Number); }
  E.block_hide_user_batch = function (s, d) {
    var a = +g(d, 'SenderId') || s.uid;
    s.emit('block_hide_user_batch', batchIds(d).map(function (b) {
      var r = rel(a, b, true); if (d.isHide != null) r.isHide = +d.isHide; if (d.isBlocked != null) r.isBlocked = +d.isBlocked;
      return relEvent(r, { requestto_id: '' + b });
    }));
  };
  E.request_user_batch = function (s, d) {
    var a = +g(d, 'SenderId') || s.uid, ua = user(a), out = [];
    (d.requestDic || []).forEach(function (x) {
      var b = +g(x, 'RequestedUserId', 'requestedUserId'), ub = user(b); if (!ub || b === a) return;
      var ra = rel(a, b, true), rb = rel(b, a, true);
      if (rb.status == 1 && rb.isSender === 0) ra.status = rb.status = 2; else if (ra.status != 2) { ra.status = rb.status = 1; ra.isSender = 0; rb.isSender = 1; }
      ra.source = rb.source = +g(d, 'relation_source') || 1;
      out.push(relEvent(ra, { RequestedUserId: '' + b, RequestedUserName: ub.user_name }));
      emitTo(b, 'new_user_request', relEvent(rb, { FromUserId: '' + a, FromUserName: ua.user_name, TouserID: '' + b }));
    });
    s.emit('request_user_batch', out);
  };
  E.request_fb_user = E.request_user_batch;
  E.delete_user_batch = function (s, d) {
    var a = +g(d, 'SenderId') || s.uid, ua = user(a), l = batchIds(d);
    l.forEach(function (b) { var ra = rel(a, b, true), rb = rel(b, a, true); ra.status = rb.status = 3; emitTo(b, 'new_user_request', relEvent(rb, { FromUserId: '' + a, FromUserName: ua.user_name, TouserID: '' + b })); });
  };
  E.favorite_user_batch = function (s, d) { var a = +g(d, 'SenderId') || s.uid; batchIds(d).forEach(function (b) { rel(a, b, true).isFavorite = +g(d, 'isFavorite') || 1; }); };
  E.PinUnpinUser = function (s, d, ack) {
    var a = +g(d, 'SenderId') || s.uid;
    (d.requestDic || []).forEach(function (x) { var b = +g(x, 'RequestedUserId', 'requestedUserId'); if (user(b)) rel(a, b, true).isPinned = +g(x, 'isPinned') || 0; });
    ack({ status: 1 });
  };
  function flag(key, field) {
    return function (s, d, ack) { var r = rel(+g(d, 'SenderId') || s.uid, +g(d, 'RequestedUserId'), true); r[field] = +d[key]; ack({ status: 1, RequestedUserId: str(d.RequestedUserId) }); };
  }
  E['FAVORITE USER'] = flag('isFavorite', 'isFavorite');
  E['LYFE VISIBLE'] = flag('isLyfeVisible', 'isLyfeVisible');
  E.Change_Allow_Push = flag('isAllow_push', 'isAllow_push');
  S.LyfeVisibleV4 = function (p) {
    (p.contact || []).forEach(function (x) { var r = rel(+x.SenderId, +x.RequestedUserId, true); r.isLyfeVisible = +x.isLyfeVisible; r.isFavorite = +x.isFavorite; });
    return ok('Updated');
  };
  function searched(me, u) { var r = rel(me, u.id); return { id: u.id, user_name: u.user_name, unique_code: u.code, fbid: u.fbid, isdeleted: 0, status: r ? r.status : 0, relation_source: r ? r.source : 0, updated_relation_source: r ? r.usource : 0 }; }
  S.FindwithUserName = function (p) {
    var q = str(p.searchQuery).toLowerCase(), me = +g(p, 'uid');
    var l = Object.keys(db.users).map(user).filter(function (u) { return u && u.id !== me && u.user_name && (u.allow_to_add_by_name && u.user_name.indexOf(q) === 0 || u.code === q); });
    return ok(l.length ? 'Users found' : 'No user found', null, { users: l.map(function (u) { return searched(me, u); }) });
  };
  S.FindwithQR = function (p) {
    var q = str(p.QRCode), me = +g(p, 'userId', 'userID'), u = c.find(function (x) { return x.qr === q || x.code === q; });
    if (!u) return ok('No user found for this code', {});
    if (u.id === me) return ok('This is your own code', {});
    return ok('Found ' + u.user_name, { qrOwner: '' + u.id, user_name: u.user_name, user_id: '' + u.id });
  };
  E.codes_changed = function (s, d) {
    var u = user(+g(d, 'UserId', 'UserID') || s.uid); if (!u) return;
    u.code = c.digits(6); u.qr = c.rnd(8); emitTo(u.id, 'codes_changed', { user_detail: c.detailOut(u) });
  };
  S.FindFBUser_V3 = function (p) {
    var me = +g(p, 'userId', 'userID', 'UserID', 'id'), fb = ids(g(p, 'fbid', 'selectedIDs'));
    var l = Object.keys(db.users).map(user).filter(function (u) { return u && u.id !== me && u.fbid !== '0' && fb.indexOf(u.fbid) >= 0; });
    return ok(l.length ? 'Users found' : 'No user found', null, { users: l.map(function (u) { return searched(me, u); }) });
  };

  var more = path.join(__dirname, 'services2.js');
  if (fs.existsSync(more)) require(more)(S, E, c, { ok: ok, fail: fail, ids: ids, save: save, msgOut: msgOut, commentOut: commentOut, likeOut: likeOut, request: request });
  function commentOut(x) { return { lid: x.id, id: x.user_id, lyf_id: x.lyf_id, user_name: x.user_name, image_name: x.image_name || '', comment: x.comment, owner_id: x.owner_id, is_deleted: x.deleted ? 1 : 0, created_date: x.created_date, updated_date: x.created_date }; }
  function likeOut(x) { return { lid: x.id, id: x.user_id, lyf_id: x.lyf_id, user_name: x.user_name, image_name: x.image_name || '', liked: x.liked, owner_id: x.owner_id, created_date: x.created_date, updated_date: x.created_date }; }
};
