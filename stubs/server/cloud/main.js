// Cloud code of the app's Parse server: the functions the app calls and the upkeep of the counts,
// lists and links it reads but never writes.
const M = { useMasterKey: true };
const ROLE = 'Moderators';
const API = process.env.DWNLD_API_URL || 'http://127.0.0.1:8090/';
const q = (cls) => new Parse.Query(cls);
const forbid = (msg) => new Parse.Error(Parse.Error.OPERATION_FORBIDDEN, msg);
// Upkeep on an object that was deleted meanwhile (cascades) is skipped.
const save = (o) => o.save(null, M).catch((e) => { if (e.code !== Parse.Error.OBJECT_NOT_FOUND) throw e; });
const drop = async (query) => Parse.Object.destroyAll(await query.limit(1000).find(M), M).catch(() => {});
// A fresh copy, so that changes made in afterSave do not show in the saved object's response.
const ref = (o) => o && Object.assign(new Parse.Object(o.className), { id: o.id });
const isMod = (req) => req.master || !!(req.user && req.user.get('moderator'));
const isAuthor = (req) => !!(req.user && req.object.get('user') && req.object.get('user').id === req.user.id);

let rolePromise;
function moderators() {
    return rolePromise || (rolePromise = q(Parse.Role).equalTo('name', ROLE).first(M).then((r) => {
        if (r) return r;
        const acl = new Parse.ACL();
        acl.setPublicReadAccess(true);
        return new Parse.Role(ROLE, acl).save(null, M);
    }).catch((e) => { rolePromise = null; throw e; }));
}
// PostgreSQL, unlike a document store, fails a query on a column that nothing has written yet, as
// on a fresh database: the columns that the app and this code query are made at start.
const SCHEMA = {
    Topic: 'partnerApiId:String articleId:Number creator:Pointer:_User closed:Boolean comments:Relation:Comment',
    Comment: 'partnerApiId:String articleId:Number topic:Pointer:Topic user:Pointer:_User replyParent:Pointer:Comment',
    Annotation: 'type:String articleId:Number topic:Pointer:Topic comment:Pointer:Comment user:Pointer:_User',
};
async function ensureSchema() {
    for (const [cls, spec] of Object.entries(SCHEMA)) {
        const schema = new Parse.Schema(cls);
        const have = await schema.get().then((s) => s.fields, () => null);
        const missing = spec.split(' ').map((f) => f.split(':')).filter(([name]) => !(have && have[name]));
        missing.forEach(([name, type, targetClass]) => schema.addField(name, type, { targetClass }));
        if (missing.length) await (have ? schema.update() : schema.save());
    }
}
// Created at start; retried while the server is still coming up.
(function ensure(n) { Promise.all([moderators(), ensureSchema()]).catch(() => n && setTimeout(ensure, 1000, n - 1)); })(60);

/** Distinct users of the favorite or flag annotations on a topic or comment. */
async function annotators(target, type) {
    const list = await q('Annotation').equalTo(target.className === 'Topic' ? 'topic' : 'comment', target)
        .equalTo('type', type).limit(1000).find(M);
    const ids = new Set(list.map((a) => a.get('user') && a.get('user').id).filter(Boolean));
    return [...ids].map((id) => Parse.User.createWithoutData(id));
}

const USER_LISTS = { favorite: 'favoriteUsers', flag: 'flagUsers' };
async function onAnnotation({ object: a }) {
    const target = ref(a.get('topic') || a.get('comment'));
    const key = USER_LISTS[a.get('type')];
    if (target && key) {
        target.set(key, await annotators(target, a.get('type')));
        await save(target);
    }
}
Parse.Cloud.afterSave('Annotation', onAnnotation);
Parse.Cloud.afterDelete('Annotation', onAnnotation);

// Article lookups (Topic where articleId = n) get a topic made for them when the article has none,
// so the first comment on an article has a topic to go to.
const making = {};
Parse.Cloud.beforeFind('Topic', async ({ query }) => {
    const id = query.toJSON().where.articleId;
    if (typeof id !== 'number') return;
    making[id] = making[id] || (async () => {
        if (await q('Topic').containedIn('articleId', [id]).first(M)) return;
        const acl = new Parse.ACL();
        acl.setPublicReadAccess(true);
        acl.setRoleWriteAccess(ROLE, true);
        const topic = new Parse.Object('Topic', { articleId: id });
        topic.setACL(acl);
        await topic.save(null, M);
    })().finally(() => delete making[id]);
    await making[id];
});

// Counted from zero, so that topics without comments sort last by commentCount.
Parse.Cloud.beforeSave('Topic', ({ object, original }) => { if (!original) object.set('commentCount', 0); });

Parse.Cloud.afterDelete('Topic', async ({ object: t }) => {
    await drop(q('Comment').equalTo('topic', t));
    await drop(q('Annotation').equalTo('topic', t));
});

// Other readers may like a comment or reply to it: its ACL is opened for writing, and this
// trigger lets them change only the likes and the replies; the rest stays with author and
// moderators.
const OPEN_KEYS = ['favoriteUsers', 'replies'];
Parse.Cloud.beforeSave('Comment', async (req) => {
    const c = req.object;
    if (!req.original) {
        const acl = c.getACL();
        if (acl) {
            acl.setPublicWriteAccess(true);
            c.setACL(acl);
        }
        return;
    }
    if (!isMod(req) && !isAuthor(req) && c.dirtyKeys().some((k) => !OPEN_KEYS.includes(k))) {
        throw forbid('Only the author or a moderator may change this comment');
    }
    if (!req.master && c.dirty('favoriteUsers')) c.set('favoriteUsers', await annotators(c, 'favorite'));
});

Parse.Cloud.beforeDelete('Comment', (req) => {
    if (!isMod(req) && !isAuthor(req)) throw forbid('Only the author or a moderator may delete this comment');
});

/** Topic: commentCount (all its comments) and the comments relation (top-level ones). Parent: replies, replyCount. */
async function linkComment(c, add) {
    const topic = ref(c.get('topic'));
    const parent = ref(c.get('replyParent'));
    if (topic) {
        if (!parent) add ? topic.relation('comments').add(c) : topic.relation('comments').remove(c);
        topic.set('commentCount', await q('Comment').equalTo('topic', topic).count(M));
        await save(topic);
    }
    if (parent) {
        add ? parent.relation('replies').add(c) : parent.relation('replies').remove(c);
        parent.set('replyCount', await q('Comment').equalTo('replyParent', parent).count(M));
        await save(parent);
    }
}
Parse.Cloud.afterSave('Comment', ({ object, original }) => original ? undefined : linkComment(object, true));
Parse.Cloud.afterDelete('Comment', async ({ object: c }) => {
    await linkComment(c, false);
    await drop(q('Annotation').equalTo('comment', c));
    await drop(q('Comment').equalTo('replyParent', c));
});

// moderator is set by authenticate or the master key only, and the role follows it.
Parse.Cloud.beforeSave(Parse.User, ({ object: u, master }) => {
    if (!master && u.dirty('moderator')) u.revert('moderator');
    const auth = u.get('authData') || {};
    for (const [provider, key] of [['facebook', 'facebookID'], ['twitter', 'twitterID']]) {
        if (!(provider in auth)) continue;
        const data = auth[provider];
        if (data && data.id) u.set(key, Number(data.id) || data.id);
        else u.unset(key);
        if (provider === 'twitter' && data && data.screen_name) u.set('twitterScreenName', data.screen_name);
    }
});

Parse.Cloud.afterSave(Parse.User, async ({ object: u, original }) => {
    const mod = !!u.get('moderator');
    if (mod === !!(original && original.get('moderator'))) return;
    const role = await moderators();
    mod ? role.getUsers().add(u) : role.getUsers().remove(u);
    await role.save(null, M);
});

// The publisher's partner login: the credentials must match what the local REST replacement
// gives for that partner; the caller then becomes a moderator of it.
Parse.Cloud.define('authenticate', async ({ user, params: p }) => {
    if (!user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Login required');
    const info = await fetch(API + 'api/v10/preview_info?partner_api_id=' + encodeURIComponent(p.partner_api_id || ''))
        .then((r) => r.ok ? r.json() : {}).catch(() => ({}));
    if (!p.user_api_id || info.user_api_id !== p.user_api_id || info.api_signing_key !== p.api_signing_key
        || (info.partner_api_id || p.partner_api_id) !== p.partner_api_id) {
        throw forbid('Invalid publisher credentials');
    }
    await user.save({ moderator: true, partnerApiId: p.partner_api_id }, M);
    return { moderator: true, partnerApiId: p.partner_api_id };
});

// Moves a reader's likes, flags, comments and topics (with their ACL grants) to the caller. The
// source must be proven by its live session token, or, once logged out, be anonymous only.
Parse.Cloud.define('merge', async ({ user, params: { user_id: id, session_token: token } }) => {
    if (!user) throw new Parse.Error(Parse.Error.INVALID_SESSION_TOKEN, 'Login required');
    const moved = { Annotation: 0, Comment: 0, Topic: 0 };
    if (!id || id === user.id) return moved;
    const source = await q(Parse.User).get(id, M);
    const session = token && await q(Parse.Session).equalTo('sessionToken', token).first(M);
    if (session ? session.get('user').id !== id : Object.keys(source.get('authData') || {}).join() !== 'anonymous') {
        throw forbid('Cannot merge this user');
    }
    for (const [cls, key] of [['Annotation', 'user'], ['Comment', 'user'], ['Topic', 'creator']]) {
        // A column no object has had yet is missing on PostgreSQL (42703): nothing to move then.
        const list = await q(cls).equalTo(key, source).limit(1000).find(M)
            .catch((e) => (e.message && e.message.code === '42703' ? [] : Promise.reject(e)));
        for (const o of list) {
            o.set(key, user);
            const acl = o.getACL();
            if (acl) {
                if (acl.getReadAccess(id)) acl.setReadAccess(user, true);
                if (acl.getWriteAccess(id)) acl.setWriteAccess(user, true);
                acl.setReadAccess(id, false);
                acl.setWriteAccess(id, false);
                o.setACL(acl);
            }
        }
        await Parse.Object.saveAll(list, M);
        moved[cls] = list.length;
    }
    return moved;
});
