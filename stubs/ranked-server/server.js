// Stand-in for the ranked game server: speaks the mod's socket.io protocol and serves its REST
// paths. Everything it sends is computed from what it received. Usage: node server.js [port]
// (0 picks a free port); it prints "listening <port>" once ready.
// Test control, on the same port: POST /test/emit {event, args, username?} pushes an event as the
// server would; POST /test/ban {username, reason} refuses that user's next logins;
// POST /test/hold-acks {count} leaves the next count packets unacknowledged; POST /test/kick
// {username} disconnects that user; POST /test/elo {username, eloRate} sets that user's elo, and
// with it its peak;
// GET /test/received lists the events received, oldest first.
// Matches: p$queue joins a queue (a casual queue with the bot option set in the queue flag plays
// the bot at once, a ranked queue meets the bot after RANKED_WAIT as if it were another queued
// player; no other player queues here) and p$cancel_queue leaves it. A match goes from its
// room to START_GEN with a seed, to COUNTDOWN once the client reports its world generated (p$gen
// 100), to RUNNING; the bot then reaches a split at its difficulty's pace, and whoever completes
// first (the client by p$complete) wins. p$leave leaves the room, or gives a started match up, as
// do p$forfeit and p$afk (which also disconnects the player). p$vote opens a vote for a new seed
// (0) or a draw (1), announced by p$vote with its type; the bot never votes, so it ends unanswered
// after VOTE_TIME, announced as p$vote -1. p$pause is left unanswered: only a match's host may
// pause it, and the queue's matches have none. Each finished match gets an id, sent with its
// result and served at /api/matches/<id>; p$report reports the opponent of such a match, once per
// reporter and with a reason. A finished ranked match moves the player's and the bot's elo by the
// plain Elo formula against each other's, and its result carries the player's peak elo before and
// after; a casual match leaves the elo alone.
// /api/races/current is the weekly race: its number, the weeks since the epoch, and its seed, drawn
// from that number.
// A live replay frame (p$replay) goes on to every other player, as to a match's opponents: opened
// with the sender's session key and sealed again with each receiver's. In a running match the
// frames also give the sender's own splits, sent as p$split: the first position in the Nether or
// the End (its PLAYER_POSITION timeline's world byte).
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');

const received = [];
const bans = new Map();
const sessions = new Map();
let heldAcks = 0;
const records = new Map();
const COUNTDOWN = 3;
const ROOM_TIME = 2000;
const BOT = { uuid: '0'.repeat(32), nickname: 'Bot', eloRate: 1000, spectator: false, anonymous: false };
const BOT_PACE = [6000, 4000, 2000];
const VOTE_TIME = 30000;
const RANKED_WAIT = 5000;
const RECORD = { played: 0, wins: 0, eloRate: 1000, peak: 1000 };
const ELO_K = 32;
const matches = new Map();
let lastMatchId = 0;
const SPLITS = ['ENTER_NETHER', 'ENTER_BASTION', 'ENTER_FORTRESS', 'ENTER_STRONGHOLD', 'ENTER_END', 'COMPLETE_MATCH'];

function uuidOf(name) {
  const hash = crypto.createHash('md5').update('OfflinePlayer:' + name).digest();
  hash[6] = (hash[6] & 0x0f) | 0x30;
  hash[8] = (hash[8] & 0x3f) | 0x80;
  return hash.toString('hex');
}

function recordOf(name) {
  return records.get(name) || RECORD;
}

function playerOf(name) {
  const { peak, ...record } = recordOf(name);
  return { uuid: uuidOf(name), nickname: name, spectator: false, anonymous: false, ...record };
}

// The plain Elo formula: what a score (1 a win, 0.5 a draw, 0 a loss) against that elo moves an elo by.
function eloChange(elo, against, score) {
  return Math.round(ELO_K * (score - 1 / (1 + 10 ** ((against - elo) / 400))));
}

function currentRace() {
  const id = Math.floor(Date.now() / (7 * 24 * 3600 * 1000));
  return { id, seed: crypto.createHash('sha256').update('race:' + id).digest().readBigInt64BE().toString() };
}

function code() {
  return crypto.randomBytes(3).toString('base64').replace(/[^A-Za-z0-9]/g, 'x').slice(0, 4);
}

function send(socket, event, ...args) {
  socket.emit(event, ...args, code());
}

// Replay frames are sealed with AES-GCM under the SHA-256 of a session's key: [nonce][data][tag].
function seal(plain, signedKey) {
  const nonce = crypto.randomBytes(12);
  const cipher = crypto.createCipheriv('aes-256-gcm', crypto.createHash('sha256').update(signedKey).digest(), nonce);
  return Buffer.concat([nonce, cipher.update(plain), cipher.final(), cipher.getAuthTag()]);
}

function open(sealed, signedKey) {
  try {
    const decipher = crypto.createDecipheriv('aes-256-gcm', crypto.createHash('sha256').update(signedKey).digest(), sealed.subarray(0, 12));
    decipher.setAuthTag(sealed.subarray(sealed.length - 16));
    return Buffer.concat([decipher.update(sealed.subarray(12, sealed.length - 16)), decipher.final()]);
  } catch (e) {
    return null;
  }
}

function readBody(req) {
  return new Promise(resolve => {
    let body = '';
    req.on('data', chunk => (body += chunk));
    req.on('end', () => resolve(body ? JSON.parse(body) : {}));
  });
}

function json(res, status, value) {
  res.writeHead(status, { 'Content-Type': 'application/json' });
  res.end(JSON.stringify(value));
}

const server = http.createServer(async (req, res) => {
  const url = new URL(req.url, 'http://localhost');
  if (url.pathname.startsWith('/socket.io')) return;
  const users = url.pathname.match(/^\/api\/users\/([^/]+)$/);
  if (req.method === 'GET' && users) return json(res, 200, { data: playerOf(decodeURIComponent(users[1])) });
  if (req.method === 'GET' && url.pathname === '/api/races/current') return json(res, 200, { data: currentRace() });
  const played = url.pathname.match(/^\/api\/matches\/(\d+)$/);
  if (req.method === 'GET' && played && matches.has(Number(played[1]))) {
    const { reports, ...match } = matches.get(Number(played[1]));
    return json(res, 200, { data: match });
  }
  if (req.method === 'GET' && url.pathname === '/test/received') return json(res, 200, received);
  if (req.method === 'POST' && url.pathname.startsWith('/test/')) {
    const body = await readBody(req);
    if (url.pathname === '/test/emit') {
      for (const socket of io.of('/').sockets.values()) {
        if (!body.username || socket.data.username === body.username) send(socket, body.event, ...(body.args || []));
      }
    } else if (url.pathname === '/test/ban') {
      bans.set(body.username, body.reason);
    } else if (url.pathname === '/test/kick') {
      for (const socket of io.of('/').sockets.values()) {
        if (socket.data.username === body.username) socket.disconnect(true);
      }
    } else if (url.pathname === '/test/elo') {
      records.set(body.username, { ...recordOf(body.username), eloRate: body.eloRate, peak: body.eloRate });
    } else if (url.pathname === '/test/hold-acks') {
      heldAcks = body.count;
    }
    return json(res, 200, { data: true });
  }
  json(res, 404, { error: 'not found' });
});

const io = new Server(server, { transports: ['websocket'] });

io.use((socket, next) => {
  const auth = socket.handshake.auth || {};
  if (!auth.username) return next(new Error('unauthorized'));
  if (bans.has(auth.username)) return next(new Error('ban:' + bans.get(auth.username)));
  for (const other of io.of('/').sockets.values()) {
    if (other.data.username === auth.username) return next(new Error('max_connections'));
  }
  socket.data.username = auth.username;
  next();
});

io.on('connection', socket => {
  const name = socket.data.username;
  const previous = socket.handshake.auth['elo-socket-id'];
  const reconnect = previous !== undefined && sessions.get(previous) === name;
  const sessionId = crypto.randomUUID();
  sessions.set(sessionId, name);
  socket.data.signedKey = crypto.randomBytes(16).toString('hex');

  socket.onAny((event, ...args) => {
    received.push({ username: name, event, args });
    if (event === 'r' || args.length === 0) return;
    if (heldAcks > 0) {
      heldAcks--;
      return;
    }
    socket.emit('r', args[args.length - 1]);
  });

  socket.on('p$replay', frame => {
    const plain = open(frame, socket.data.signedKey);
    if (!plain) return;
    playerSplits(socket, plain);
    for (const other of io.of('/').sockets.values()) {
      if (other !== socket) send(other, 'p$replay', seal(plain, other.data.signedKey));
    }
  });

  send(socket, 'hello',
    JSON.stringify(playerOf(name)),
    JSON.stringify({ discord: null, twitch: null, youtube: null }),
    JSON.stringify({ maxPlayers: 8 }),
    socket.data.signedKey,
    JSON.stringify({ countdown: COUNTDOWN }),
    sessionId,
    reconnect);
  onMatchEvents(socket);
});

function later(match, ms, task) {
  match.timers.push(setTimeout(task, ms));
}

function setStatus(socket, match, status, ...extra) {
  match.status = status;
  send(socket, 'p$status', status, 0, ...extra);
}

function startMatch(socket, type, difficulty) {
  const match = { id: ++lastMatchId, type, status: 'IDLE', timers: [], pace: BOT_PACE[difficulty] || BOT_PACE[0], start: 0, vote: null, reached: new Set() };
  socket.data.queue = null;
  socket.data.match = match;
  send(socket, 'p$match', JSON.stringify({ type, players: [playerOf(socket.data.username), BOT], replayKey: socket.data.signedKey, option: {} }), ROOM_TIME);
  later(match, ROOM_TIME, () => {
    setStatus(socket, match, 'START_GEN', crypto.randomBytes(8).readBigInt64BE().toString());
    send(socket, 'p$gen', BOT.uuid, 100);
  });
}

function botSplit(socket, match, index) {
  const time = Date.now() - match.start;
  send(socket, 'p$split', BOT.uuid, SPLITS[index], time);
  if (index === SPLITS.length - 1) finishMatch(socket, match, BOT.uuid, time);
  else later(match, match.pace, () => botSplit(socket, match, index + 1));
}

// A frame is [UUID][timelines], each [type id][tick][length][bytes]; a PLAYER_POSITION (29) begins
// with its world: 1 the Nether, 2 the End.
function playerSplits(socket, plain) {
  const match = socket.data.match;
  if (!match || match.status !== 'RUNNING') return;
  for (let at = 16; at < plain.length; at += 9 + plain.readInt32BE(at + 5)) {
    const split = plain[at] === 29 && [null, 'ENTER_NETHER', 'ENTER_END'][plain[at + 9]];
    if (!split || match.reached.has(split)) continue;
    match.reached.add(split);
    send(socket, 'p$split', uuidOf(socket.data.username), split, Date.now() - match.start);
  }
}

// Ends the match (no winner is a draw): it is kept under its id, its record counts it (and a ranked
// one moves the elo), and the client gets the result and its updated profile.
function finishMatch(socket, match, winner, time) {
  match.timers.forEach(clearTimeout);
  match.status = 'END';
  socket.data.match = null;
  const name = socket.data.username;
  matches.set(match.id, { id: match.id, type: match.type, date: match.start, players: [playerOf(name), { ...BOT }], winner, finalTime: time, reports: new Map() });
  const record = recordOf(name);
  const won = winner === uuidOf(name);
  const result = { matchId: match.id, winner, finalTime: time };
  let { eloRate, peak } = record;
  if (match.type === 'RANKED') {
    const change = eloChange(eloRate, BOT.eloRate, winner ? (won ? 1 : 0) : 0.5);
    BOT.eloRate -= change;
    eloRate += change;
    peak = Math.max(peak, eloRate);
    Object.assign(result, { previousPeak: record.peak, newPeak: peak });
  }
  records.set(name, { played: record.played + 1, wins: record.wins + (won ? 1 : 0), eloRate, peak });
  send(socket, 'p$finish', JSON.stringify(result));
  send(socket, 'p$user', JSON.stringify(playerOf(name)));
}

// The player gives a started match up, so the bot wins it.
function giveUp(socket, match) {
  finishMatch(socket, match, BOT.uuid, Date.now() - match.start);
}

function onMatchEvents(socket) {
  socket.on('p$queue', (type, flag) => {
    if (socket.data.queue) clearTimeout(socket.data.queue.pairing);
    socket.data.queue = { type };
    send(socket, 'p$queue', type);
    if (type === 'CASUAL' && (flag >> 9) & 1) startMatch(socket, type, (flag >> 10) & 3);
    if (type === 'RANKED') socket.data.queue.pairing = setTimeout(() => startMatch(socket, type, 0), RANKED_WAIT);
  });
  socket.on('p$cancel_queue', () => {
    if (!socket.data.queue) return;
    clearTimeout(socket.data.queue.pairing);
    socket.data.queue = null;
    send(socket, 'p$queue_cancel');
  });
  socket.on('p$gen', progress => {
    const match = socket.data.match;
    if (!match || match.status !== 'START_GEN' || progress < 100) return;
    setStatus(socket, match, 'COUNTDOWN');
    later(match, COUNTDOWN * 1000, () => {
      match.start = Date.now();
      setStatus(socket, match, 'RUNNING');
      later(match, match.pace, () => botSplit(socket, match, 0));
    });
  });
  socket.on('p$complete', time => {
    const match = socket.data.match;
    if (!match || match.status !== 'RUNNING') return;
    send(socket, 'p$split', uuidOf(socket.data.username), 'COMPLETE_MATCH', time);
    finishMatch(socket, match, uuidOf(socket.data.username), time);
  });
  socket.on('p$leave', () => {
    const match = socket.data.match;
    if (!match) return;
    if (match.status !== 'IDLE') return giveUp(socket, match);
    match.timers.forEach(clearTimeout);
    socket.data.match = null;
  });
  socket.on('p$forfeit', () => {
    const match = socket.data.match;
    if (match && match.status === 'RUNNING') giveUp(socket, match);
  });
  socket.on('p$afk', () => {
    const match = socket.data.match;
    if (!match || match.status !== 'RUNNING') return;
    giveUp(socket, match);
    send(socket, 'p$afk');
    socket.disconnect(true);
  });
  socket.on('p$vote', type => {
    const match = socket.data.match;
    if (!match || match.status !== 'RUNNING' || match.vote !== null || (type !== 0 && type !== 1)) return;
    match.vote = type;
    send(socket, 'p$vote', type);
    later(match, VOTE_TIME, () => {
      match.vote = null;
      send(socket, 'p$vote', -1);
    });
  });
  socket.on('p$report', (matchId, flag, text) => {
    const match = matches.get(matchId);
    const reporter = uuidOf(socket.data.username);
    if (!match || !flag || !match.players.some(player => player.uuid === reporter) || match.reports.has(reporter)) return;
    match.reports.set(reporter, { flag, text });
  });
  socket.on('disconnect', () => {
    if (socket.data.queue) clearTimeout(socket.data.queue.pairing);
    if (socket.data.match) socket.data.match.timers.forEach(clearTimeout);
  });
}

server.listen(Number(process.argv[2] || 3000), 'localhost', () => {
  console.log('listening ' + server.address().port);
});
