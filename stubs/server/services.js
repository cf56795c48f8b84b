// Stand-in for the app's web service and socket server: the services (S) and socket events (E).
var fs = require('fs'), path = require('path'), zlib = require('zlib');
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
    if (u && str(p.fbid) !== '0' && p.fbid) { u.fbid = str(p.fbid); u.isfbsync = '1'; fbJoined(u); return ok('Registered successfully', c.login(u, p)); }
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
    var first = !me.user_name; me.user_name = name;
    if (first) fbJoined(me);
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
    var req = Object.keys(db.verify).filter(function (k) { var v = db.verify[k]; return v.uid === u.id && v.cc === cc && v.ph === ph; })[0] || c.rnd(8); // a resend repeats the pending code
    var code = db.verify[req] ? db.verify[req].code : process.env.WISPER_VERIFY_CODE || c.digits(4);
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
    // users who have the number in their synced contacts hear that the contact joined (messageId 2)
    for (var k3 in db.users) if (user(k3) && +k3 !== u.id && (db.users[k3].book || []).some(function (ph) { return hasNumber(u, ph); })) push(+k3, u.user_name + ' joined Wisper', u.id, { messageId: 2, userName: u.user_name });
    return ok('Your number is verified', { id: '' + u.id, user_id: '' + u.id, contact_id: u.contact_id, isVerified: '1', nexmo_status: '0' });
  };
  // users who sent the Facebook friend's id in FindFBUser_V3 hear that the friend joined (messageId 1)
  function fbJoined(u) {
    for (var k in db.users) if (user(k) && +k !== u.id && u.user_name && (db.users[k].fbBook || []).indexOf(u.fbid) >= 0) push(+k, u.user_name + ' joined Wisper', u.id, { messageId: 1, userName: u.user_name });
  }
  function hasNumber(x, ph) { return x.phone_number && (ph === x.phone_number || ph === x.country_code + x.phone_number || (ph.length > 6 && (x.country_code + x.phone_number).slice(-ph.length) === ph)); }
  S.SyncContacts = function (p) {
    var me = user(g(p, 'id', 'user_id')), list = p.contact_detail || [], friends = [];
    if (!me) return fail('Unknown user');
    me.book = [];
    list.forEach(function (cd) {
      var ph = str(cd.phone_number).replace(/\D/g, ''), cc = str(cd.country_code).replace(/\D/g, '');
      if (ph) me.book.push(ph);
      var u = ph && c.find(function (x) { return x !== me && hasNumber(x, ph); });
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
    o.MsgID = m.MsgID; o.friends_id = str(o.friends_id || '0'); o.SenderId = m.SenderId; o.ReceiverID = m.ReceiverID; o.created_date = m.created_date; o.status = m.read ? '1' : '0';
    o.message = m.read ? 'Read' : m.delivered ? 'Delivered' : 'Sent'; o.slot_time = str(g(m.data, 'slot_time') === undefined ? 2 : m.data.slot_time);
    return o;
  }
  function sendMsg(ev) {
    return function (s, d, ack) {
      var from = +g(d, 'SenderId') || s.uid, to = +g(d, 'ReceiverID'), r = rel(to, from);
      var m = { MsgID: ++seq.msg, SenderId: from, ReceiverID: to, data: d, created_date: c.nowZ(), UniqueID: str(d.UniqueID) };
      db.msgs.push(m);
      if (!(r && (r.isBlocked || r.status == 3)) && c.online(to)) { m.delivered = true; emitTo(to, ev, msgOut(m)); }
      if (!(r && (r.isBlocked || !r.isAllow_push))) push(to, 'New message from ' + (user(from) || {}).user_name, from);
      ack({ UniqueID: m.UniqueID, ReceiverID: '' + to, MsgID: m.MsgID, message: m.delivered ? 'Delivered' : 'Sent', status: str(g(d, 'status') === undefined ? 1 : d.status), created_date: m.created_date });
    };
  }
  E.SEND_MSG_V3 = sendMsg('New message');
  E.NewMedia_V3 = sendMsg('NewMedia_V3');
  // a user away (offline or in the background) gets a push on the device that signed in last
  function push(to, text, from, extra) {
    var u = user(to); if (!u || !u.device_token || (c.online(to) && !u.background) || !u.push_pref) return;
    (db.pushes[u.device_token] = db.pushes[u.device_token] || []).push({ message: JSON.stringify(Object.assign({ information: text, request_id: from }, extra)) });
  }
  // the push service's queue for a device: what it would deliver as the "message" extra
  S.GCMOutbox = function (p) { var l = db.pushes[str(p.device_token)] || []; delete db.pushes[str(p.device_token)]; return ok('Pushes', null, { pushes: l }); };
  E.Typing = function (s, d) { emitTo(+g(d, 'ReceiverID', 'RequestedUserId'), 'Typing', d); };
  E.batch_delivered = function (s, d, ack) {
    var list = (d.uniqueIds || []).map(Number);
    db.msgs.forEach(function (m) { if (list.indexOf(m.MsgID) >= 0 && m.ReceiverID === s.uid) { m.delivered = true; if (+d.msgstatus === 1 && !m.read) { m.read = true; m.senderSynced = emitTo(m.SenderId, 'New message', msgOut(m)); } } });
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
    var a = +g(d, 'SenderId') || s.uid, b = status === 1 ? asked(d) : +g(d, 'RequestedUserId', 'requestedUserId'), ua = user(a), ub = user(b);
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
    if (st === 1) push(b, ua.user_name + ' sent you a friend request', a);
    if (ack) ack({ status: 1 });
  }
  // a request names the user by Wisper ID (RequestedUserName) where it gives one, else by RequestedUserId
  function asked(d) { var u = c.byName(g(d, 'RequestedUserName')); return u ? u.id : +g(d, 'RequestedUserId', 'requestedUserId'); }
  E.request_user = function (s, d, ack) { request(s, d, 1, ack); };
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
      var b = asked(x), ub = user(b); if (!ub || b === a) return;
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
    var out = [];
    (d.requestDic || []).forEach(function (x) { var b = +g(x, 'RequestedUserId', 'requestedUserId'); if (user(b)) out.push({ requestto_id: '' + b, isPinned: rel(a, b, true).isPinned = +g(x, 'isPinned') || 0 }); });
    ack(out); // the pins applied, as PinUnpinToInboxActivity stores them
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
    var me = +g(p, 'uid', 'userId', 'userID', 'UserID', 'id'), fb = ids(g(p, 'fbid', 'selectedIDs'));
    if (user(me)) user(me).fbBook = fb;
    var l = Object.keys(db.users).map(user).filter(function (u) { return u && u.id !== me && u.fbid !== '0' && fb.indexOf(u.fbid) >= 0; });
    return ok(l.length ? 'Users found' : 'No user found', null, { users: l.map(function (u) { return searched(me, u); }) });
  };

  // ---------- profile and settings ----------
  S.UpdateProfile = function (p, f) {
    var u = user(g(p, 'UserID', 'userID')); if (!u) return fail('Unknown user');
    if (p.email && str(p.email).trim()) u.email = str(p.email).trim();
    u.first_name = str(p.fname).trim(); u.last_name = str(p.lname).trim();
    if (f.profileImage) { u.image_name = 'p' + u.id + '_' + Date.now() + (path.extname(f.profileImage.filename) || '.jpg'); save('Image', u.image_name, f.profileImage); }
    else if (p.default_image_name !== undefined) u.image_name = str(p.default_image_name);
    return ok('Profile updated', { User: c.userOut(u) });
  };
  S.ChangePassword = function (p) {
    var u = user(g(p, 'UserID', 'userID', 'user_id', 'userId')); if (!u) return fail('Unknown user');
    if (u.password !== str(g(p, 'oldpassword', 'oldPassword', 'old_password'))) return fail('Your current password is not correct');
    u.password = str(g(p, 'newpassword', 'newPassword', 'new_password'));
    return ok('Password changed', { User: c.userOut(u) });
  };
  function toFriends(u, ev, data) { c.friendsOf(u.id).forEach(function (f) { emitTo(f, ev, data); }); }
  E.change_Profile = function (s, d) { var u = user(g(d, 'userID', 'UserID') || s.uid); if (!u) return; u.image_name = str(d.ImageName); toFriends(u, 'user_Profile_changed', { userID: '' + u.id, ImageName: u.image_name }); };
  E.change_PushSetting = function (s, d) { var u = user(g(d, 'UserID') || s.uid); if (u) { u.push_pref = +d.enable_push; toFriends(u, 'user_PushSetting_changed', { UserID: '' + u.id, enable_push: u.push_pref }); } };
  E.change_LastSeen = function (s, d) { var u = user(g(d, 'UserID') || s.uid); if (u) { u.lastseen_pref = +d.enable_last_seen; toFriends(u, 'user_LastSeen_changed', { UserID: '' + u.id, enable_last_seen: u.lastseen_pref }); } };
  E.change_Eye = function (s, d) { var u = user(g(d, 'UserID') || s.uid); if (u) { u.chat_eye_pref = +d.enable_eye; toFriends(u, 'user_eye_changed', { UserID: '' + u.id, isEyeOn: u.chat_eye_pref }); } };
  E.change_AllowToAddByName = function (s, d, ack) { var u = user(g(d, 'UserID') || s.uid); if (u) u.allow_to_add_by_name = +d.enable_allow_to_add_by_name; ack({ status: 1, enable_allow_to_add_by_name: u ? u.allow_to_add_by_name : 0 }); };
  E.Change_Pin_V3 = function (s, d, ack) { var u = user(g(d, 'UserID') || s.uid); if (u) u.pin_pref = +d.pinStatus; ack({ status: 1, pinStatus: u ? u.pin_pref : 0 }); };
  E.delete_Me = function (s, d) {
    var u = user(g(d, 'UserID') || s.uid); if (!u) return;
    var others = c.relsOf(u.id);
    emitTo(u.id, 'user_deleted', { UserID: '' + u.id, message: 'User ' + u.id + ' has been deleted successfully.' });
    u.deleted = true; log('deleted user', u.id);
    others.forEach(function (b) { rel(b, u.id, true).status = 3; emitTo(b, 'friends_deleted', { TouserID: others.join(','), FromUserId: '' + u.id, FromUserName: u.user_name, FriendStatus: '3', isDeleted: '1' }); });
  };
  S.CheckLinkWithFB_V2 = function (p) { var fb = str(p.fbid); return fb && c.find(function (x) { return x.fbid === fb; }) ? ok('Already linked to another account') : fail('Not linked'); };
  S.LinkUnlinkFB_V2 = function (p) {
    var u = user(g(p, 'userId', 'UserID', 'userID')), fb = str(p.fbid); if (!u) return fail('Unknown user');
    if (str(p.linkAccount) === '0') { u.fbid = '0'; u.isfbsync = '0'; return ok('Facebook account unlinked'); }
    for (var k in db.users) if (db.users[k].fbid === fb) { db.users[k].fbid = '0'; db.users[k].isfbsync = '0'; }
    u.fbid = fb; u.isfbsync = '1'; fbJoined(u); return ok('Facebook account linked');
  };

  // ---------- stickers: packs of generated PNGs, zipped at start ----------
  function png(w, h, rgb, k) {
    var raw = Buffer.alloc((w * 3 + 1) * h);
    for (var y = 0; y < h; y++) for (var x = 0; x < w; x++) { var o = y * (w * 3 + 1) + 1 + x * 3, on = ((x >> 3) + (y >> 3) + k) % 3 === 0; raw[o] = on ? 255 : rgb[0]; raw[o + 1] = on ? 255 : rgb[1]; raw[o + 2] = on ? 255 : rgb[2]; }
    function chunk(t, d) { var l = Buffer.alloc(4), cr = Buffer.alloc(4), td = Buffer.concat([Buffer.from(t), d]); l.writeUInt32BE(d.length); cr.writeUInt32BE(zlib.crc32(td)); return Buffer.concat([l, td, cr]); }
    var ih = Buffer.alloc(13); ih.writeUInt32BE(w, 0); ih.writeUInt32BE(h, 4); ih[8] = 8; ih[9] = 2;
    return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ih), chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
  }
  function zip(files) { // stored (no compression) entries
    var parts = [], cd = [], off = 0;
    files.forEach(function (f) {
      var n = Buffer.from(f.name), crc = zlib.crc32(f.data), h = Buffer.alloc(30), e = Buffer.alloc(46);
      h.writeUInt32LE(0x04034b50, 0); h.writeUInt16LE(10, 4); h.writeUInt16LE(33, 12); h.writeUInt32LE(crc, 14); h.writeUInt32LE(f.data.length, 18); h.writeUInt32LE(f.data.length, 22); h.writeUInt16LE(n.length, 26);
      e.writeUInt32LE(0x02014b50, 0); e.writeUInt16LE(20, 4); e.writeUInt16LE(10, 6); e.writeUInt16LE(33, 14); e.writeUInt32LE(crc, 16); e.writeUInt32LE(f.data.length, 20); e.writeUInt32LE(f.data.length, 24); e.writeUInt16LE(n.length, 28); e.writeUInt32LE(off, 42);
      parts.push(h, n, f.data); cd.push(e, n); off += 30 + n.length + f.data.length;
    });
    var c2 = Buffer.concat(cd), end = Buffer.alloc(22);
    end.writeUInt32LE(0x06054b50, 0); end.writeUInt16LE(files.length, 8); end.writeUInt16LE(files.length, 10); end.writeUInt32LE(c2.length, 12); end.writeUInt32LE(off, 16);
    return Buffer.concat(parts.concat([c2, end]));
  }
  [['cats', [230, 120, 40], 6, 0], ['dogs', [60, 140, 220], 8, 0], ['birds', [90, 190, 90], 5, 2]].forEach(function (p, i) {
    var name = p[0], files = [];
    for (var n = 1; n <= p[2]; n++) files.push({ name: name + '/' + name + '_' + ('0' + n).slice(-2) + '.png', data: png(128, 128, p[1], n) });
    files.forEach(function (f) { save('Sticker/' + name, path.basename(f.name), f); });
    save('Sticker/' + name, name + '_cover.png', { data: png(256, 128, p[1], 0) });
    save('Sticker', name + '.zip', { data: zip(files) });
    db.stickers.push({ id: i + 1, name: name, author_name: 'Sticker Studio', copyright: 'copySymbol Sticker Studio', created_date: '2020-01-0' + (i + 1) + ' 10:00:00', preview_image: 'upload/Sticker/' + name + '/' + name + '_cover.png',
      price: p[3], description: p[2] + ' ' + name + ' stickers', sticker_path: 'upload/Sticker/' + name + '.zip', download_count: 0, image_number: p[2] });
  });
  save('Video', 'video00.mp4', { data: Buffer.alloc(256 * 1024) }); // the chat screen's bandwidth probe
  S.GetSticker_V2 = function (p) {
    var since = str(g(p, 'createdDate', 'created_date')).slice(0, 19);
    return ok('Stickers', { stickers: db.stickers.filter(function (x) { return !since || x.created_date > since; }) });
  };
  S.GetNumberOfDownloads = function (p) {
    var l = ids(g(p, 'stickerIds', 'selectedIDs')).map(Number);
    return ok('Downloads', { downloads: db.stickers.filter(function (x) { return !l.length || l.indexOf(x.id) >= 0; }).map(function (x) { return { id: x.id, download_count: x.download_count }; }) });
  };
  E.STICKER_DOWNLOADED = function (s, d, ack) { var x = db.stickers.filter(function (y) { return y.id === +d.stickerId; })[0]; if (x) x.download_count++; ack({ status: x ? 1 : 0 }); };

  // ---------- lyfs ----------
  function lyf(id) { return db.lyfs.filter(function (l) { return l.id === +id; })[0]; }
  function lyfOut(l, me) {
    var o = c.user(l.owner_id) || {};
    return { id: l.id, lyf_type: l.lyf_type, status_text: l.status_text, live_text: l.live_text, uniqueId: l.uniqueId, media_name: l.media_name, owner_id: l.owner_id, owner_name: l.owner_name,
      total_viewer: l.total_viewer, readby_friends: l.readby.join(','), owner_like_count: o.likes || 0, live_viewer: o.live_viewer || 0, owner_image: o.image_name, status: 1, is_active: l.is_active,
      like_count: l.like_count, lyf_line: l.lyf_line, isMeLike: l.likers.indexOf(+me) >= 0 ? 1 : 0, created_date: l.created_date, updated_date: l.updated_date, geolocation: l.geolocation,
      lyf_accessibility: l.lyf_accessibility, link: l.link, pubilc_image: l.pubilc_image || o.image_name, block_by_user: ',' + l.blockedBy.join(','), views: l.readby.length, isViewed: l.readby.indexOf(+me) >= 0 ? 1 : 0 };
  }
  function canSee(l, me) {
    if (l.owner_id === +me) return true;
    var r = rel(me, l.owner_id);
    if (r && (r.isBlocked || r.isHide)) return false;
    return l.lyf_accessibility == 1 || (r && r.status == 2 && r.isLyfeVisible !== 0);
  }
  function fresh(l) { return l.is_active && Date.now() - l.t < (+l.lyf_line || 24) * 3600e3; }
  function newLyf(d, s) {
    var owner = +g(d, 'owner_id') || s.uid, u = user(owner) || {};
    var l = { id: ++seq.lyf, t: Date.now(), lyf_type: +g(d, 'lyf_type') || 1, status_text: str(d.status_text), live_text: str(g(d, 'liveText', 'live_text')), uniqueId: str(g(d, 'uniqueId', 'UniqueID')),
      media_name: str(g(d, 'media_name', 'mediaName')), owner_id: owner, owner_name: u.user_name || str(d.owner_name), is_active: 1, like_count: 0, lyf_line: +g(d, 'lyf_line') || 24,
      created_date: c.nowZ(), updated_date: c.nowZ(), geolocation: str(g(d, 'geo_location', 'geolocation')), lyf_accessibility: +g(d, 'lyfAccessibility', 'lyf_accessibility') || 0,
      link: str(d.lyfLink !== undefined ? d.lyfLink : d.link), pubilc_image: str(g(d, 'pubilc_image', 'publicImage')), readby: [], blockedBy: [], likers: [], total_viewer: 0 };
    db.lyfs.push(l); return l;
  }
  function announce(l, ev, pubEv) {
    c.friendsOf(l.owner_id).forEach(function (f) { if (canSee(l, f)) emitTo(f, ev, lyfOut(l, f)); });
    if (l.lyf_accessibility == 1) Object.keys(c.sockets).forEach(function (id) { id = +id; if (id !== l.owner_id && c.friendsOf(l.owner_id).indexOf(id) < 0 && canSee(l, id)) emitTo(id, pubEv, lyfOut(l, id)); });
  }
  S.UploadLyf = function (p, f) {
    var t = +p.mediaType, name = path.basename(str(p.mediaName) || 'l' + Date.now() + (t === 3 ? '.mp4' : '.jpg'));
    if (!f.mediaData) return { status: 0, message: 'No media' };
    save(t === 3 ? 'Video' : 'Image', name, f.mediaData);
    if (f.thumbData) { save('Image', 'th_' + name, f.thumbData); if (t === 3) save('Video', 'th_' + name.replace('mp4', 'png'), f.thumbData); }
    return { status: 1, message: 'Uploaded', data: { media_name: name, mediaType: t, UserID: str(p.UserID) } };
  };
  S.UploadLiveLyfe = function (p, f) {
    var name = path.basename(str(p.mediaName) || 'live' + Date.now() + '.mp4'); if (!f.mediaData) return { status: 0, message: 'No media' };
    save('Image', name, f.mediaData); return { status: 1, message: 'Uploaded', data: { media_name: name } };
  };
  // converts a broadcast's recording to upload/Live/<stream name as the app holds it>.mp4 (the stand-in has no recording: an empty file);
  // the viewer starts the replay on status "0"
  S.ConvertFlashVideo = function (p) {
    var l = live(p.streamName); if (!l) return fail('No such broadcast');
    var f = path.join(c.UP, 'upload', 'Live', path.normalize('/' + l.status_text + '.mp4'));
    if (!fs.existsSync(f)) { fs.mkdirSync(path.dirname(f), { recursive: true }); fs.writeFileSync(f, Buffer.alloc(0)); }
    return { status: '0', message: 'Video ready', data: { id: str(p.streamName) } };
  };
  E.SEND_LYF_V3 = function (s, d, ack) {
    var l = newLyf(d, s); announce(l, 'New Lyf V3', 'Public Lyf');
    ack({ id: l.id, uniqueId: l.uniqueId, created_date: l.created_date, status: 1, is_active: 1 });
  };
  function lyfList(me, f) { return db.lyfs.filter(function (l) { return fresh(l) && canSee(l, me) && f(l); }).map(function (l) { return lyfOut(l, me); }); }
  function near(p) {
    var lat = +p.latitude, lon = +p.longitude, km = +p.distance;
    return function (l) {
      var m = /(-?[\d.]+)\D+(-?[\d.]+)/.exec(l.geolocation); if (!m) return false; if (!km || (!lat && !lon)) return true;
      var r = Math.PI / 180, a = Math.sin((m[1] - lat) * r / 2), b = Math.sin((m[2] - lon) * r / 2);
      return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat * r) * Math.cos(m[1] * r) * b * b)) <= km;
    };
  }
  function me(p) { return +g(p, 'userID', 'UserID', 'userId', 'user_id', 'uid'); }
  S.getPrivateLyfV1 = function (p) { var m = me(p); return ok('Lyfs', { lyfs: lyfList(m, function (l) { return l.lyf_type !== 9 && (l.owner_id === m || rel(m, l.owner_id) && rel(m, l.owner_id).status == 2); }) }); };
  S.getPublicLyfV1 = function (p) { return ok('Lyfs', { lyfs: lyfList(me(p), function (l) { return l.lyf_type !== 9 && l.lyf_accessibility == 1; }) }); };
  S.getNearestLyfV1 = function (p) { var n = near(p); return ok('Lyfs', { lyfs: lyfList(me(p), function (l) { return l.lyf_type !== 9 && l.lyf_accessibility == 1 && n(l); }) }); };
  S.getLiveLyfV1 = function (p) { return ok('Lyfs', { lyfs: lyfList(me(p), function (l) { return l.lyf_type === 9 && l.link !== '0'; }) }); };
  function loadMore(f) {
    return function (p) {
      var m = me(p), before = +p.lyf_id || Infinity, owner = +g(p, 'owner_id', 'ownerId'), n = near(p);
      return ok('Lyfs', { lyfs: lyfList(m, function (l) { return l.id < before && (!owner || l.owner_id === owner) && f(l, m, n); }).slice(-10) });
    };
  }
  S.loadMorePrivateLyfV1 = loadMore(function (l, m) { return l.owner_id === m || (rel(m, l.owner_id) || {}).status == 2; });
  S.loadMorePublicLyfV1 = loadMore(function (l) { return l.lyf_accessibility == 1; });
  S.loadMoreNearestLyfV1 = loadMore(function (l, m, n) { return l.lyf_accessibility == 1 && n(l); });
  function deactivate(l) {
    l.is_active = 0; var out = { uniqueId: l.uniqueId, id: l.id };
    emitTo(l.owner_id, 'deactiveLyf', out); c.friendsOf(l.owner_id).forEach(function (f) { emitTo(f, 'deactiveLyf', out); });
    if (l.lyf_accessibility == 1) Object.keys(c.sockets).forEach(function (id) { if (+id !== l.owner_id && c.friendsOf(l.owner_id).indexOf(+id) < 0) emitTo(+id, 'deactiveLyf', out); });
  }
  E.deactiveLyf = function (s, d, ack) { var l = lyf(g(d, 'lyfID', 'id')); if (l && (l.owner_id === s.uid || !s.uid)) deactivate(l); ack({ status: l ? 1 : 0 }); };
  S.destroyLyf = function (p) { var l = lyf(g(p, 'lyf_id', 'id', 'lyfID')); if (!l) return fail('No such lyf'); deactivate(l); return ok('Lyf removed'); };
  E.ReadByFriends = function (s, d, ack) { var l = lyf(d.lyf_ID), u = +g(d, 'UserID') || s.uid; if (l && l.readby.indexOf(u) < 0) l.readby.push(u); ack({ status: l ? 1 : 0, lyf_ID: d.lyf_ID }); };
  E.BlockedByUser = function (s, d, ack) { var l = lyf(d.lyf_ID), u = +g(d, 'UserID') || s.uid; if (l && l.blockedBy.indexOf(u) < 0) l.blockedBy.push(u); ack({ status: l ? 1 : 0, lyf_ID: d.lyf_ID }); };
  E.UnblockUser = function (s, d, ack) { var l = lyf(d.lyf_ID), u = +g(d, 'UserID') || s.uid; if (l) l.blockedBy = l.blockedBy.filter(function (x) { return x !== u; }); ack({ status: l ? 1 : 0, lyf_ID: d.lyf_ID }); };
  E.like_V5 = function (s, d, ack) {
    var l = lyf(g(d, 'lyfID', 'lyf_id')), u = user(+g(d, 'UserID') || s.uid), on = str(d.isLike) === '1'; if (!l || !u) return ack({ status: 0 });
    var was = l.likers.indexOf(u.id) >= 0, o = user(l.owner_id) || {};
    if (on && !was) { l.likers.push(u.id); l.like_count++; o.likes = (o.likes || 0) + 1; }
    if (!on && was) { l.likers.splice(l.likers.indexOf(u.id), 1); l.like_count--; o.likes = Math.max(0, (o.likes || 0) - 1); }
    var x = { id: ++seq.like, user_id: u.id, lyf_id: l.id, owner_id: l.owner_id, user_name: u.user_name, image_name: u.image_name, liked: on ? 1 : 0, media_name: l.media_name, date: c.nowZ() };
    db.likes = db.likes.filter(function (y) { return !(y.user_id === u.id && y.lyf_id === l.id); }); db.likes.push(x);
    if (l.owner_id !== u.id && c.online(l.owner_id)) { x.seen = 1; emitTo(l.owner_id, 'like_V4', likeOut(x)); }
    ack({ status: 1, like_count: l.like_count });
  };
  E.LyfeComment = function (s, d, ack) {
    var l = lyf(g(d, 'lyfID', 'lyf_id')), u = user(+g(d, 'UserID') || s.uid); if (!l || !u) return ack({ status: 0 });
    var x = { id: ++seq.comment, user_id: u.id, lyf_id: l.id, owner_id: l.owner_id, user_name: u.user_name, image_name: u.image_name, comment: str(d.comment), date: c.nowZ() };
    db.comments.push(x);
    if (l.owner_id !== u.id && c.online(l.owner_id)) { x.seen = 1; emitTo(l.owner_id, 'New Comment', commentOut(x)); }
    ack({ status: 1, lid: x.id });
  };
  E.DeleteComment = function (s, d, ack) { var x = db.comments.filter(function (y) { return y.id === +d.id; })[0]; if (x) x.deleted = true; ack({ status: x ? 1 : 0, id: d.id }); };
  function comments(p) { return db.comments.filter(function (x) { return x.lyf_id === +g(p, 'id', 'lyf_id') && !x.deleted; }); }
  S.getUserLyfsComments = function (p) { var cid = +p.comment_id; return ok('Comments', { lyfComments: comments(p).filter(function (x) { return !cid || x.id < cid; }).slice(-20).map(commentOut) }); };
  S.getUserLyfsLatestComments = function (p) { var cid = +p.comment_id; return ok('Comments', { lyfComments: comments(p).filter(function (x) { return x.id > cid; }).map(commentOut) }); };
  // a page: the likes before the updated_date the app holds last ("0000-00-00" asks from the newest), newest first; none left is not status "1"
  S.getUserLyfsLike = function (p) {
    var before = str(p.updated_date), l = db.likes.filter(function (x) { return x.lyf_id === +g(p, 'id', 'lyf_id') && x.liked && (!+before.slice(0, 4) || x.date < before); }).reverse();
    return l.length ? ok('Likes', { lyfslike: l.map(likeOut) }) : fail('No more likes');
  };
  S.getUserLyfLikeDroid = S.getUserLyfsLike;
  S.SendLyfeToChat = function (p) {
    var m = { MsgID: ++seq.msg, SenderId: +g(p, 'SenderId'), ReceiverID: 0, data: p, created_date: c.nowZ(), UniqueID: str(g(p, 'uniqueId', 'UniqueID')), shared: ids(p.friends_id).map(Number) };
    m.data.media_name = str(g(p, 'media_name', 'mediaName')); m.deleted = true; db.msgs.push(m);
    return ok('Sent', null, { MsgID: m.MsgID });
  };
  E.Share_lyfe = function (s, d, ack) {
    var from = +g(d, 'SenderId') || s.uid, fu = user(from) || {};
    var sent = db.msgs.filter(function (m) { return m.MsgID === +d.MsgID && m.shared; })[0], base = sent ? sent.data : {}, slots = ids(base.slot_times);
    ids(d.friends_id).map(Number).forEach(function (to, i) {
      var tu = user(to); if (!tu) return;
      var data = {}, k; for (k in base) data[k] = base[k]; for (k in d) data[k] = d[k];
      data.friends_id = '' + to; data.receiver_wisperid = tu.user_name; data.sender_wisperid = fu.user_name; if (slots[i] !== undefined) data.slot_time = slots[i];
      if (data.TextMessage === undefined && (+data.MsgType === 12 || +data.MsgType === 13)) data.TextMessage = str(data.lyf_accessibility);
      var m = { MsgID: ++seq.msg, SenderId: from, ReceiverID: to, data: data, created_date: c.nowZ(), UniqueID: str(d.UniqueID), ev: 'SharedMedia_V3' };
      db.msgs.push(m); if (c.online(to)) { m.delivered = true; emitTo(to, 'SharedMedia_V3', msgOut(m)); }
    });
    ack({ status: 1 });
  };

  // ---------- live ----------
  // the app sends the stream name AES-encoded (start, stop, display) or plain (chat, join)
  function plain(t) { try { var k = Buffer.alloc(32), d; k.write('YOUR_AES_KEY'); d = require('crypto').createDecipheriv('aes-256-cbc', k, Buffer.alloc(16)); return d.update(t, 'base64', 'utf8') + d.final('utf8'); } catch (e) { return t; } }
  function live(name) { return db.lyfs.filter(function (l) { return l.lyf_type === 9 && [l.status_text, plain(l.status_text), l.media_name].indexOf(str(name)) >= 0; }).pop(); }
  E['Start Live V5'] = function (s, d, ack) {
    var l = newLyf(d, s); l.lyf_type = 9; l.link = '1'; announce(l, 'Live Lyfe V5', 'Live Lyfe V5');
    ack({ id: l.id, uniqueId: l.uniqueId, created_date: l.created_date, status: 1 });
  };
  E['Display Live V5'] = function (s, d, ack) { var l = live(d.streamName); if (l) { l.live_text = str(d.liveText); l.link = '2'; announce(l, 'Display Live V5', 'Display Live V5'); } ack({ status: l ? 1 : 0 }); };
  E['Stop Live V5'] = function (s, d, ack) {
    var l = live(d.streamName); if (l) { l.link = '0'; var o = user(l.owner_id); if (o) o.live_viewer += l.readby.length; }
    var out = { streamName: str(d.streamName), owner_id: str(d.owner_id) };
    if (l) { c.friendsOf(l.owner_id).forEach(function (f) { emitTo(f, 'Stop Live V5', out); }); if (l.lyf_accessibility == 1) Object.keys(c.sockets).forEach(function (id) { if (+id !== l.owner_id && c.friendsOf(l.owner_id).indexOf(+id) < 0) emitTo(+id, 'Stop Live V5', out); }); }
    ack({ status: l ? 1 : 0 });
  };
  // live notices carry the server's time (the app sends Date.toString())
  function viewers(l) { var v = l.watching || []; return v.concat([l.owner_id]).filter(function (x, i, a) { return a.indexOf(x) === i; }); }
  E.JoinedOrLeftLiveStream = function (s, d, ack) {
    var l = db.lyfs.filter(function (x) { return x.uniqueId === str(d.uniqueKey); })[0], u = +g(d, 'SenderId') || s.uid; if (!l) return ack({ status: 0 });
    l.watching = l.watching || [];
    var joined = str(d.userJoined) === '1';
    if (joined && l.watching.indexOf(u) < 0) { l.watching.push(u); if (l.readby.indexOf(u) < 0) l.readby.push(u); }
    if (!joined) l.watching = l.watching.filter(function (x) { return x !== u; });
    l.total_viewer = l.watching.length;
    var out = Object.assign({}, d, { createdDate: c.nowZ(), total_viewer: l.total_viewer, updatedView: l.total_viewer });
    viewers(l).forEach(function (v) { if (v !== u) emitTo(v, 'JoinedOrLeftLiveStream', out); });
    ack(out);
  };
  E['Live Message V5'] = function (s, d, ack) {
    var l = live(d.streamName), out = Object.assign({}, d, { createdDate: c.nowZ() }); if (l) viewers(l).forEach(function (v) { if (v !== s.uid) emitTo(v, 'Live Message V5', out); });
    ack({ status: l ? 1 : 0, uniqueId: str(d.uniqueId) });
  };
  E.removeCrashStream = function (s, d) { ids(d.uniqueId).forEach(function (u) { db.lyfs.forEach(function (l) { if (l.uniqueId === u && l.owner_id === s.uid) { l.link = '0'; l.is_active = 0; } }); }); toFriends(user(s.uid) || { id: s.uid }, 'removeCrashStream', str(d.uniqueId)); };
  function commentOut(x) { return { lid: x.id, id: x.user_id, lyf_id: x.lyf_id, user_name: x.user_name, image_name: x.image_name || '', comment: x.comment, is_deleted: x.deleted ? 1 : 0, updated_date: x.date }; }
  function likeOut(x) { return { like_id: x.id, id: x.user_id, lyf_id: x.lyf_id, user_name: x.user_name, image_name: x.image_name || '', liked: x.liked, media_name: x.media_name || '', updated_date: x.date }; }
};
