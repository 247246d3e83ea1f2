'use strict';
// Local replacement of the app's REST backend (DwnldApi), its OAuth token endpoint, the invite form,
// the Keen query API and the Segment event collector. It answers from data/content.json, loaded at
// start and changed in memory; POST /test/reset loads it again.
const http = require('http');
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');
const crypto = require('crypto');

const PORT = +process.env.REST_PORT || 8090;
const PAGE = 6;
const DAY = 864e5;
let db;

class Fail extends Error {
    constructor(status, message) { super(message); this.status = status; }
}
const fail = (status, message) => { throw new Fail(status, message); };
const now = () => Date.now();
const iso = (ms) => new Date(ms).toISOString();

function load() {
    db = JSON.parse(fs.readFileSync(path.join(__dirname, 'data', 'content.json'), 'utf8'));
    Object.assign(db, { events: seed(db), tokens: {}, uploads: {}, invited: null,
        records: { invites: [], billing: [], billing_reminders: [], password_resets: [], segment_batches: 0 } });
    for (const p of Object.values(db.partners)) p.pushes = [];
}

// Past app usage over the seed's days before today, so that the analytics have something to count;
// the articles named are those of the partners whose analytics (Keen project) these are.
function seed({ event_seed: s, partners }) {
    let x = 42;
    const rnd = () => (x = (x * 1103515245 + 12345) % 2147483648) / 2147483648;
    const ids = Object.values(partners).filter((p) => p.keen).flatMap((p) => p.articles.filter((a) => a.issue).map((a) => a.id));
    const today = Math.floor(now() / DAY) * DAY, events = [], seen = new Set();
    for (let d = s.days; d >= 1; d--) {
        const installed = Math.ceil(s.devices * (s.days - d + 1) / s.days);
        for (const [collection, rate] of Object.entries(s.per_day)) {
            for (let n = Math.round(rate * (0.5 + rnd())); n > 0; n--) {
                const device = 'seed-device-' + Math.floor(rnd() * installed);
                const props = { is_publisher: false, device_id: device };
                if (collection === 'app_open') props.first_open = !seen.has(device) && !!seen.add(device);
                if (collection.startsWith('article_')) props.articleId = ids[Math.floor(rnd() * ids.length)];
                events.push({ collection, ts: today - d * DAY + Math.floor(rnd() * DAY), props });
            }
        }
    }
    return events;
}

const routes = [];
const on = (method, pattern, handler) => routes.push({ method, re: new RegExp('^' + pattern + '$'), handler });

function readBody(req) {
    return new Promise((resolve, reject) => {
        const chunks = [];
        req.on('data', (c) => chunks.push(c)).on('error', reject).on('end', () => {
            let buf = Buffer.concat(chunks);
            if (buf[0] === 0x1f && buf[1] === 0x8b) buf = zlib.gunzipSync(buf);
            const text = buf.toString('utf8');
            if (/urlencoded/.test(req.headers['content-type'])) return resolve(Object.fromEntries(new URLSearchParams(text)));
            try { resolve(text ? JSON.parse(text) : {}); } catch (e) { reject(new Fail(400, 'Malformed JSON body')); }
        });
    });
}

// The content names local paths (/img/..., /pages/...); answers carry them as URLs of this server.
const LOCAL = /^\/(img|media|pages|uploads)\//;

http.createServer(async (req, res) => {
    const url = new URL(req.url.replace(/^\/+/, '/'), 'http://' + (req.headers.host || '127.0.0.1:' + PORT));
    const ctx = { req, q: url.searchParams, base: url.origin };
    let status = 200, body, type = 'application/json';
    try {
        const route = routes.find((r) => r.method === req.method && r.re.test(url.pathname))
            || fail(404, 'No such endpoint: ' + req.method + ' ' + url.pathname);
        ctx.body = await readBody(req);
        if (hold && hold.path === url.pathname + url.search && (hold.every || !hold.waiting)) {
            hold.waiting++;
            await hold.released;
        }
        const out = await route.handler(ctx, ...route.re.exec(url.pathname).slice(1).map((v) => v && decodeURIComponent(v)));
        if (out && out.raw) ({ type, raw: body } = out);
        else body = JSON.stringify(out, (k, v) => typeof v === 'string' && LOCAL.test(v) ? ctx.base + v : v);
    } catch (e) {
        if (!(e instanceof Fail)) console.error(e);
        status = e.status || 500;
        // Keen reports errors as {message, error_code}, the app's backend as {error}.
        body = JSON.stringify(url.pathname.startsWith('/keen/') ? { message: e.message, error_code: status } : { error: e.message });
    }
    res.writeHead(status, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) });
    res.end(body);
}).listen(PORT, '127.0.0.1', () => console.log('REST replacement on port ' + PORT));

// Test-only: the first request for the path that POST /test/hold names (every one, with every: true)
// waits for POST /test/release, as an answer on a slow network comes late.
let hold = null;

const partner = (id) => db.partners[id] || fail(404, 'Unknown partner: ' + id);
const perms = (p) => db.permissions[p.plan];
const article = (p, id) => p.articles.find((a) => a.id === +id) || fail(404, 'Article not found: ' + id);
const img = (name, w, h) => name ? `/img/${name}-${w}x${h}.png` : null;

// {t} in the publisher paths: the request time in epoch seconds, within a day of now.
function stamp(t) {
    if (!/^\d+$/.test(t) || Math.abs(t * 1000 - now()) > DAY) fail(400, 'Invalid request time: ' + t + ' (epoch seconds expected)');
}

// The first string in a nested body whose key and value pass the test.
function findKey(o, test) {
    for (const [k, v] of Object.entries(o || {})) {
        const found = typeof v === 'string' ? test(k, v) && v : typeof v === 'object' && findKey(v, test);
        if (found) return found;
    }
    return undefined;
}

// The account an Authorization header names, by an OAuth access token or an invite code in it.
function accountFor(header) {
    const words = String(header || '').split(/[^\w.-]+/);
    for (const p of Object.values(db.partners)) {
        const acc = p.accounts.find((a) => words.some((w) => w === a.invite_code || db.tokens[w] === a.email));
        if (acc) return { p, acc };
    }
    return null;
}

function previewInfo(p, acc) {
    const { pushes_per_month, ...permissions } = perms(p);
    return {
        app_name: p.app_name, about_image_url: p.about_image_url, parse: db.parse,
        api_signing_key: acc.api_signing_key, live_in_app_store: p.live_in_app_store, current_plan: p.plan,
        plan_permissions: permissions, partner_api_id: Object.keys(db.partners).find((k) => db.partners[k] === p),
        user_api_id: acc.user_api_id, user_email: acc.email, in_app_payment: { show: p.plan === 'free' },
    };
}

function summary(a) {
    return {
        entity_id: a.id, title: a.title, author: a.author, published_at: a.at, updated_at: a.at,
        effective_summary: a.summary, thumbnail_url: img(a.img, 800, 450), thumbnail_url_iphone_320: img(a.img, 320, 180),
        thumbnail_url_iphone_160: img(a.img, 160, 160), thumbnail_url_ipad_384: img(a.img, 384, 216),
        web_url: a.web_url || null, channel_ids: a.ch, type: a.type || 'default',
        style: null, ads_allowed: a.ads !== false, comments_allowed: a.comments !== false,
    };
}

// The article as the app builds its blocks from: one element list per kind, ordered by parent_order.
function constructed(pid, p, a) {
    const o = Object.assign(summary(a), {
        sharing: { email_content: a.share || a.title, url_shortened: '/pages/article-' + a.id, message_content: (a.share || a.title) + ' - ' + p.app_name },
        text_elements: [], image_gallery_elements: [], video_elements: [], audio_elements: [], buttons: [], rules: [],
        article_related_items: (a.rel || []).map((id) => article(p, id)).map((r) => ({
            article_id: r.id, title: r.title, image_url: img(r.img, 320, 180), path: `api/v10/p/${pid}/articles/${r.id}` })),
        web_related_items: (a.web || []).map(([title, url, name]) => ({ title, web_content_url: url, image_url: img(name, 320, 180) })),
    });
    const image = ([name, w, h, title]) => ({ image_url: img(name, w, h), title, image_width: w, image_height: h });
    (a.blocks || []).forEach(([kind, ...v], i) => {
        const parent_order = i + 1;
        if (kind === 'p' || kind === 'h') {
            o.text_elements.push({ parent_order, heading: kind === 'h', body: v[0],
                inline_links: [...v[0].matchAll(/\[\/link:(\d+)\]/g)].map((m) => ({ ref_id: +m[1], target_url: a.links[m[1]] })) });
        } else if (kind === 'img' || kind === 'gallery') {
            o.image_gallery_elements.push({ parent_order, images: kind === 'img' ? [image(v)] : v[0].map(image) });
        } else if (kind === 'video') {
            o.video_elements.push({ parent_order, thumbnail_url: img(v[0], 1280, 720), video_url: '/pages/' + v[0],
                embeddable_video_url: '/pages/' + v[0], thumbnail_aspect_ratio: v[1] });
        } else if (kind === 'audio') {
            o.audio_elements.push({ parent_order, sound_type: 'sound_cloud', sound_title: v[0], creator_name: v[1],
                creator_url: '/pages/' + v[1].toLowerCase().replace(/\W+/g, '-'), sound_image: img(v[2], 300, 300),
                sound_page_url: '/pages/' + v[2], sound_streaming_url: '/media/' + v[2] + '.wav' });
        } else if (kind === 'button') {
            o.buttons.push({ parent_order, title: v[0], body: v[1], url: v[2] });
        } else if (kind === 'rule') {
            o.rules.push({ parent_order, width_percentage: v[0], background_color: v[1], centered: v[2] });
        }
    });
    return o;
}

// One page of a channel in an issue; the generated channel holds every article of the issue.
function channelPage(pid, p, c, issue, page) {
    const all = p.articles.filter((a) => c === p.static_channel ? a.ch.includes(c.id)
        : a.issue === issue && (c.type === 'generated' || a.ch.includes(c.id))).sort((a, b) => b.at.localeCompare(a.at));
    return {
        entity_id: c.id, name: c.name, type: c.type, thumbnail_url: img(c.img, 400, 400), style: null,
        articles: all.slice((page - 1) * PAGE, page * PAGE).map(summary),
        next_page: page * PAGE < all.length ? `api/v10/p/${pid}/issues/${issue}/channels/${c.id}?page=${page + 1}` : null,
    };
}

// ---- reader

on('GET', '/api/v10/preview_info', ({ req, q }) => {
    const found = accountFor(req.headers.authorization);
    if (q.get('partner_api_id')) {
        const p = partner(q.get('partner_api_id'));
        return previewInfo(p, found && found.p === p ? found.acc : p.accounts[0]);
    }
    if (!found) fail(401, 'Invalid invite code or expired login');
    if (found.acc.invite_code) db.invited = found.acc;
    return previewInfo(found.p, found.acc);
});
on('GET', '/api/v10/p/([^/]+)/style_info', (c, pid) => partner(pid).style_info);
on('GET', '/api/v10/p/([^/]+)/ad_options', (c, pid) => partner(pid).ad_options);
on('GET', '/api/v10/p/([^/]+)/issues', (c, pid) => partner(pid).issues);
on('GET', '/api/v10/p/([^/]+)/issues/(\\d+)/channels', (c, pid, issue) => {
    const p = partner(pid);
    if (!p.issues.some((i) => i.id === +issue)) fail(404, 'Issue not found: ' + issue);
    return {
        channels: p.channels.filter((ch) => ch.issues.includes(+issue)).map((ch) => channelPage(pid, p, ch, +issue, 1)),
        static_channel: channelPage(pid, p, p.static_channel, +issue, 1),
    };
});
on('GET', '/api/v10/p/([^/]+)/issues/(\\d+)/channels/(\\d+)', ({ q }, pid, issue, id) => {
    const p = partner(pid);
    const c = [...p.channels, p.static_channel].find((ch) => ch.id === +id) || fail(404, 'Channel not found: ' + id);
    return channelPage(pid, p, c, +issue, Math.max(1, +q.get('page') || 1));
});
on('GET', '/api/v10/p/([^/]+)/articles/(\\d+)', (c, pid, id) => constructed(pid, partner(pid), article(partner(pid), id)));
// Every word of q must occur in the article; title hits weigh three times the others.
on('GET', '/api/v10/p/([^/]+)/article_search', ({ q }, pid) => {
    const terms = (q.get('q') || '').toLowerCase().split(/\s+/).filter(Boolean);
    const count = (s, t) => s.toLowerCase().split(t).length - 1;
    const hits = partner(pid).articles.map((a) => {
        const text = [a.author, a.summary, ...(a.blocks || []).filter((b) => b[0] === 'p' || b[0] === 'h').map((b) => b[1])].join(' ');
        const scores = terms.map((t) => 3 * count(a.title, t) + count(text, t));
        return { a, score: terms.length && scores.every((s) => s > 0) ? scores.reduce((x, y) => x + y) : 0 };
    }).filter((h) => h.score > 0).sort((x, y) => y.score - x.score).map(({ a, score }) => ({ _id: String(a.id), _score: score,
        _source: Object.assign(summary(a), { web_html: null, data_path: `api/v10/p/${pid}/articles/${a.id}`, api_version: 'v10' }) }));
    return { response: { hits: { total: hits.length, hits } } };
});
on('GET', '/api/v10/p/([^/]+)/article_titles', ({ q }, pid) => {
    const p = partner(pid), out = {};
    for (const a of p.articles.filter((x) => q.getAll('article_ids[]').includes(String(x.id)))) {
        out[a.id] = { title: a.title, channel: ([...p.channels, p.static_channel].find((c) => a.ch.includes(c.id))).name };
    }
    return out;
});
on('GET', '/api/v10/displayee_partners_for/([^/]+)', (c, pid) => {
    partner(pid);
    const card = ({ name, summary: s, image_url }) => ({ name, summary: s, image_url });
    const self = db.directory.find((d) => d.partner_api_id === pid);
    return db.directory.filter((d) => d !== self).map((d) => ({ first_partner: card(self), second_partner: card(d) }));
});

// ---- publisher

on('POST', '/api/v10/p/([^/]+)/account/([^/]+)', ({ body, q }, pid, t) => {
    stamp(t);
    const id = body.user_api_id || q.get('user_api_id');
    const acc = partner(pid).accounts.find((a) => id ? a.user_api_id === id : a === db.invited) || fail(404, 'No account to set a password for');
    const pw = findKey(body, (k) => /password/.test(k) && !/confirm/.test(k));
    if (!pw || pw.length < 8) fail(422, 'Password is too short (minimum is 8 characters)');
    acc.password = pw;
    delete acc.invite_code;
    return { user_email: acc.email, user_api_id: acc.user_api_id, message: 'Password updated' };
});
on('POST', '/users/password', ({ body }) => {
    const email = findKey(body, (k) => /email/.test(k));
    if (!Object.values(db.partners).some((p) => p.accounts.some((a) => a.email === email))) fail(404, 'Email not found');
    db.records.password_resets.push({ email, at: iso(now()) });
    return { message: 'You will receive an email with instructions on how to reset your password in a few minutes.' };
});
on('POST', '/api/v10/p/([^/]+)/upload_app_image/([^/]+)', ({ body }, pid, t) => {
    stamp(t);
    partner(pid);
    const m = /^data:(image\/(\w+));base64,(.+)$/s.exec(findKey(body, (k, v) => v.startsWith('data:')) || '') || fail(422, 'No image in the upload');
    const id = crypto.randomBytes(6).toString('hex') + '.' + m[2];
    db.uploads[id] = { type: m[1], data: Buffer.from(m[3], 'base64') };
    return { image_url: '/uploads/' + id };
});
on('POST', '/api/v10/p/([^/]+)/style_info/([^/]+)', ({ body }, pid, t) => {
    stamp(t);
    const p = partner(pid), b = body.branding || {};
    if (!body.tocLayoutStyleEnum || !body.text_styles || !body.app_colors || !b.location || !b.style) {
        fail(422, 'Style is missing tocLayoutStyleEnum, text_styles, app_colors or branding');
    }
    p.style_info = body;
    return { status: 'published', published_at: iso(now()) };
});
on('POST', '/api/v10/p/([^/]+)/ad_options/([^/]+)', ({ body }, pid, t) => {
    stamp(t);
    const p = partner(pid);
    if (!perms(p).can_edit_advertising) fail(403, 'Your plan does not allow changing the advertising');
    return (p.ad_options = body);
});
on('GET', '/api/v10/p/([^/]+)/charges/plans', (c, pid) => partner(pid) && db.plans);
// Billing takes no payment here: it records the request and the plan stays as it is.
on('POST', '/api/v10/p/([^/]+)/billing(_reminder)?/([^/]+)', ({ body }, pid, reminder, t) => {
    stamp(t);
    const p = partner(pid);
    if (!reminder && !db.permissions[body.plan]) fail(422, 'Unknown plan: ' + body.plan);
    db.records[reminder ? 'billing_reminders' : 'billing'].push({ partner: pid, request: body, at: iso(now()) });
    return { status: 'unpaid', current_plan: p.plan, message: 'No payment was received; the plan is unchanged.' };
});
on('GET', '/api/v10/p/([^/]+)/analytics', ({ base }, pid) => {
    const p = partner(pid);
    if (!perms(p).analytics_access) fail(403, 'Analytics are not part of your plan');
    const query = (event_collection, analysis_type, target_property, ...filters) => ({
        event_collection, analysis_type, parameters: { timezone: 'UTC', max_age: 300, target_property },
        filters: [{ property_name: 'is_publisher', operator: 'eq', property_value: false }, ...filters],
    });
    return {
        api_version: '3.0', base_url: base + '/keen/3.0', base_parameters: {},
        proxy_url: `${base}/keen/3.0/projects/${p.keen.project}/queries/proxy?api_key=${p.keen.api_key}`,
        queries: {
            downloads: query('app_open', 'count', undefined, { property_name: 'first_open', operator: 'eq', property_value: true }),
            articles_viewed: query('article_viewed', 'count'),
            articles_shared: query('article_shared', 'count'),
            pages_viewed: query('screen_viewed', 'count'),
            user_sessions: query('app_open', 'count'),
            unique_active_users: query('app_open', 'count_unique', 'device_id'),
        },
        expressions: { average_sessions_per_user: { func: 'div', queries: ['user_sessions', 'unique_active_users'] } },
    };
});
// The quota counts the pushes made this calendar month (UTC).
function pushInfo(p) {
    const allowed = perms(p).pushes_per_month, month = iso(now()).slice(0, 7);
    return {
        history: p.pushes.map((x) => ({ ...x, status: Date.parse(x.scheduled_time) > now() ? 'scheduled' : 'sent' })).reverse(),
        pushes_allowed: allowed, pushes_remaining: Math.max(0, allowed - p.pushes.filter((x) => x.created_at.startsWith(month)).length),
    };
}
on('GET', '/api/v10/p/([^/]+)/push_info', (c, pid) => ({ push_info: pushInfo(partner(pid)) }));
on('POST', '/api/v10/p/([^/]+)/send_push_notification/([^/]+)', ({ body }, pid, t) => {
    stamp(t);
    const p = partner(pid);
    if (!perms(p).can_send_push_notifications) fail(403, 'Push notifications are not part of your plan');
    if (pushInfo(p).pushes_remaining <= 0) fail(403, 'No push notifications left this month');
    if (!String(body.message || '').trim()) fail(422, 'The message is empty');
    const a = body.article_id ? article(p, body.article_id) : null;
    const when = Math.max(now(), Date.parse(body.scheduled_time) || 0);
    p.pushes.push({ id: p.pushes.length + 1, message: body.message, article_id: a ? a.id : 0, article_title: a ? a.title : null,
        topicId: body.topicId || null, topicTitle: body.topicTitle || null, created_at: iso(now()), scheduled_time: iso(when) });
    return pushInfo(p).history[0];
});

// ---- OAuth password grant, invite form

on('POST', '/oauth/token', ({ body }) => {
    const accounts = Object.values(db.partners).flatMap((p) => p.accounts);
    const acc = body.grant_type === 'password' ? accounts.find((a) => a.email === body.username && a.password && a.password === body.password)
        : body.grant_type === 'refresh_token' ? accounts.find((a) => db.tokens['r:' + body.refresh_token] === a.email)
            : fail(400, 'unsupported_grant_type');
    if (!acc) fail(401, 'Wrong email or password');
    delete db.tokens['r:' + body.refresh_token];
    const [access, refresh] = [0, 0].map(() => crypto.randomBytes(16).toString('hex'));
    db.tokens[access] = db.tokens['r:' + refresh] = acc.email;
    return { access_token: access, token_type: 'bearer', expires_in: 7200, refresh_token: refresh, created_at: Math.floor(now() / 1000) };
});
on('POST', '/invite', ({ body }) => {
    if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(body.email || '') || !body.firstname) fail(400, 'A name and a valid email are required');
    db.records.invites.push({ ...body, at: iso(now()) });
    return { inlineMessage: 'Thanks! We will be in touch.' };
});

// ---- Segment collector and Keen queries

on('GET', '/segment/projects/([^/]+)/settings', () => ({ integrations: { 'Segment.io': { apiKey: 'local' } }, plan: { track: {} } }));
// Tracks are kept under their event name, screens under screen_viewed; device_id is the install.
on('POST', '/segment/.*', ({ body }) => {
    for (const m of body.batch || [body]) {
        const collection = m.type === 'track' ? m.event : m.type === 'screen' ? 'screen_viewed' : null;
        if (!collection) continue;
        const device = m.anonymousId || (m.context && m.context.device && m.context.device.id) || null;
        const props = { ...m.properties, device_id: device, user_id: m.userId || null };
        if (m.type === 'screen') props.name = m.name || props.name;
        db.events.push({ collection, ts: Date.parse(m.timestamp) || now(), props });
    }
    db.records.segment_batches++;
    return { success: true };
});

// Start of the day, month or year that holds ms, moved by n of them (UTC).
function unitStart(ms, unit, n = 0) {
    const d = new Date(ms);
    if (unit === 'day') return (Math.floor(ms / DAY) + n) * DAY;
    return unit === 'month' ? Date.UTC(d.getUTCFullYear(), d.getUTCMonth() + n, 1) : Date.UTC(d.getUTCFullYear() + n, 0, 1);
}
// previous_N_units ends where the current unit begins; this_N_units includes the current unit.
function timeframe(tf) {
    if (!tf) return [-Infinity, Infinity];
    const m = /^(this|previous)_(\d+)_(day|month|year)s?$/.exec(tf) || fail(400, 'Unsupported timeframe: ' + tf);
    const shift = m[1] === 'this' ? 1 : 0;
    return [unitStart(now(), m[3], shift - m[2]), unitStart(now(), m[3], shift)];
}
function matches(e, { property_name: name, operator: op, property_value: want }) {
    const v = e.props[name];
    if (op === 'eq' || op === 'ne') return (v === want) === (op === 'eq');
    if (op === 'exists') return (v !== undefined && v !== null) === want;
    return fail(400, 'Unsupported filter operator: ' + op);
}
function analyse(type, events, target, groupBy) {
    if (groupBy) {
        const groups = new Map();
        for (const e of events) {
            const key = e.props[groupBy] ?? null;
            (groups.get(key) || groups.set(key, []).get(key)).push(e);
        }
        return [...groups].map(([key, list]) => ({ [groupBy]: key, result: analyse(type, list, target) })).sort((a, b) => b.result - a.result);
    }
    if (type === 'count') return events.length;
    if (type !== 'count_unique' || !target) fail(400, 'Unsupported analysis_type ' + type + ' or no target_property');
    return new Set(events.map((e) => e.props[target]).filter((v) => v != null).map((v) => JSON.stringify(v))).size;
}
on('POST', '/keen/3.0/projects/([^/]+)/queries/query', ({ body, q }, project) => {
    const p = Object.values(db.partners).find((x) => x.keen.project === project) || fail(404, 'Unknown project: ' + project);
    if (q.get('api_key') !== p.keen.api_key) fail(401, 'Invalid api_key');
    const [start, end] = timeframe(body.timeframe);
    const events = db.events.filter((e) => e.collection === body.event_collection && e.ts >= start && e.ts < end
        && (body.filters || []).every((f) => matches(e, f)));
    const run = (list) => analyse(body.analysis_type, list, body.target_property, body.group_by);
    if (!body.interval) return { result: run(events) };
    const unit = { daily: 'day', monthly: 'month', yearly: 'year' }[body.interval] || fail(400, 'Unsupported interval: ' + body.interval);
    if (!body.timeframe) fail(400, 'An interval needs a timeframe');
    const result = [];
    for (let s = start; s < end; s = unitStart(s, unit, 1)) {
        const e2 = unitStart(s, unit, 1);
        result.push({ timeframe: { start: iso(s), end: iso(e2) }, value: run(events.filter((e) => e.ts >= s && e.ts < e2)) });
    }
    return { result };
});

// ---- generated media and pages

const CRC = Array.from({ length: 256 }, (_, n) => {
    for (let k = 0; k < 8; k++) n = n & 1 ? 0xedb88320 ^ (n >>> 1) : n >>> 1;
    return n >>> 0;
});
function chunk(kind, data) {
    const out = Buffer.alloc(12 + data.length);
    out.writeUInt32BE(data.length, 0);
    out.write(kind, 4, 'ascii');
    data.copy(out, 8);
    const crc = out.subarray(4, 8 + data.length).reduce((c, b) => CRC[(c ^ b) & 0xff] ^ (c >>> 8), 0xffffffff);
    out.writeUInt32BE((crc ^ 0xffffffff) >>> 0, 8 + data.length);
    return out;
}
// A solid PNG in a colour taken from the picture's name; the size is in the name (-WxH).
on('GET', '/img/(.+?)(?:-(\\d+)x(\\d+))?\\.png', (c, name, width = 600, height = 400) => {
    const w = +width, h = +height;
    if (!(w >= 1 && h >= 1 && w <= 2000 && h <= 2000)) fail(400, 'Image size out of range');
    const row = Buffer.alloc(1 + 3 * w), ihdr = Buffer.alloc(13);
    const rgb = crypto.createHash('md5').update(name).digest().subarray(0, 3).map((v) => 64 + v % 160);
    for (let x = 0; x < w; x++) rgb.copy(row, 1 + 3 * x);
    ihdr.writeUInt32BE(w, 0);
    ihdr.writeUInt32BE(h, 4);
    ihdr.set([8, 2], 8);
    return { type: 'image/png', raw: Buffer.concat([Buffer.from('89504e470d0a1a0a', 'hex'), chunk('IHDR', ihdr),
        chunk('IDAT', zlib.deflateSync(Buffer.concat(Array(h).fill(row)))), chunk('IEND', Buffer.alloc(0))]) };
});
// One second of a 440 Hz tone: the header of an 8 kHz 8-bit mono WAV, then the samples.
on('GET', '/media/[\\w-]+\\.wav', () => ({ type: 'audio/wav', raw: Buffer.concat([
    Buffer.from('UklGRmQfAABXQVZFZm10IBAAAAABAAEAQB8AAEAfAAABAAgAZGF0YUAfAAA=', 'base64'),
    Buffer.from(Array.from({ length: 8000 }, (_, i) => 128 + Math.round(20 * Math.sin(i * 2 * Math.PI * 440 / 8000))))]) }));
on('GET', '/uploads/([\\w.]+)', (c, id) => {
    const u = db.uploads[id] || fail(404, 'No such upload');
    return { type: u.type, raw: u.data };
});
// Every web address in the content is a page of this local site.
on('GET', '/pages/([\\w-]+)', (c, slug) => ({ type: 'text/html; charset=utf-8',
    raw: `<!doctype html><html><head><title>${slug}</title></head><body><h1>${slug.replace(/-/g, ' ')}</h1></body></html>` }));

// ---- health and test-only calls

on('GET', '/health', () => ({ ok: true }));
on('POST', '/test/plan', ({ body, q }) => {
    const p = partner(body.partner_api_id || q.get('partner_api_id') || 'demo-partner');
    const plan = body.plan || q.get('plan');
    if (!db.permissions[plan]) fail(422, 'Unknown plan: ' + plan);
    p.plan = plan;
    return previewInfo(p, p.accounts[0]);
});
on('POST', '/test/reset', () => load() || { ok: true });
on('POST', '/test/hold', ({ body }) => {
    hold = { path: body.path, every: !!body.every, waiting: 0 };
    hold.released = new Promise((r) => (hold.release = r));
    return { ok: true };
});
on('POST', '/test/release', () => { if (hold) hold.release(); hold = null; return { ok: true }; });
on('GET', '/test/records', () => ({ ...db.records, events: db.events.length, held: hold ? hold.waiting : 0,
    pushes: Object.fromEntries(Object.entries(db.partners).map(([k, p]) => [k, p.pushes])) }));

load();
