/*
 * temp_render.c - the native template renderer behind
 * com.gartatia.pianpian.ui.editor.template.Presenter
 * (System.loadLibrary("temp_render"); native String renderHtml(String template, String rawJson)).
 *
 * Fills a theme template with the article JSON (fastjson output) and returns the HTML.
 * Template format (the local API server's Mustache subset):
 *   {{name}}     value of name, HTML-escaped (& < > " '). The name is looked up in the current
 *                context, then in the enclosing ones; a.b.c follows nested objects; {{.}} is the
 *                current context. Numbers are written as in the JSON, true/false as text;
 *                missing, null, objects and arrays write nothing.
 *   {{{name}}}   the same, unescaped.
 *   {{#name}}...{{/name}}  array: the block once per element (the element is the context);
 *                object: once, with it as the context; true, non-empty string, non-zero number:
 *                once; anything else: skipped. Sections nest.
 *   {{^name}}...{{/name}}  once if name is missing, null, false, "", 0 or [].
 * Spaces just inside the braces are ignored. Everything else is copied as is. A tag without its
 * closing braces, or a close tag that matches no open section, is copied as text; a section left
 * open ends at the close of an enclosing section or at the end of the template. JSON that does
 * not parse renders as if every name were missing; a null template or JSON counts as "".
 * Strings cross JNI as UTF-16 (GetStringChars/NewString) and are UTF-8 inside, so NUL,
 * Chinese text and emoji survive.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define MAX_DEPTH 256 /* JSON nesting and section nesting limit (bounds the recursion) */
#define IS_SPACE(c) ((c) == ' ' || (c) == '\t' || (c) == '\r' || (c) == '\n')
#define IS_DIGIT(c) ((c) >= '0' && (c) <= '9')

/* ---------- growable output buffer ---------- */

typedef struct { char *p; size_t n, cap; int oom; } Buf;

static void put(Buf *b, const char *s, size_t n) {
    if (b->oom || n == 0) return;
    if (n > b->cap - b->n) {
        size_t cap = b->cap ? b->cap : 1024;
        while (n > cap - b->n) {
            if (cap > SIZE_MAX / 2) { b->oom = 1; return; }
            cap *= 2;
        }
        char *p = realloc(b->p, cap);
        if (!p) { b->oom = 1; return; }
        b->p = p;
        b->cap = cap;
    }
    memcpy(b->p + b->n, s, n);
    b->n += n;
}

static void put_esc(Buf *b, const char *s, size_t n) {
    size_t start = 0;
    for (size_t i = 0; i < n; i++) {
        const char *e;
        switch (s[i]) {
        case '&': e = "&amp;"; break;
        case '<': e = "&lt;"; break;
        case '>': e = "&gt;"; break;
        case '"': e = "&quot;"; break;
        case '\'': e = "&#39;"; break;
        default: continue;
        }
        put(b, s + start, i - start);
        put(b, e, strlen(e));
        start = i + 1;
    }
    put(b, s + start, n - start);
}

/* ---------- UTF-8 / UTF-16 ---------- */

static size_t utf8_encode(char *o, uint32_t c) {
    if (c < 0x80) { o[0] = (char)c; return 1; }
    if (c < 0x800) {
        o[0] = (char)(0xC0 | c >> 6); o[1] = (char)(0x80 | (c & 0x3F));
        return 2;
    }
    if (c < 0x10000) {
        o[0] = (char)(0xE0 | c >> 12); o[1] = (char)(0x80 | (c >> 6 & 0x3F));
        o[2] = (char)(0x80 | (c & 0x3F));
        return 3;
    }
    o[0] = (char)(0xF0 | c >> 18); o[1] = (char)(0x80 | (c >> 12 & 0x3F));
    o[2] = (char)(0x80 | (c >> 6 & 0x3F)); o[3] = (char)(0x80 | (c & 0x3F));
    return 4;
}

/* Java string -> malloc'd, NUL-terminated UTF-8 (lone surrogates become U+FFFD); NULL on failure. */
static char *from_java(JNIEnv *env, jstring js, size_t *len_out) {
    jsize len = js ? (*env)->GetStringLength(env, js) : 0;
    if (len < 0 || (size_t)len > (SIZE_MAX - 1) / 3) return NULL;
    char *out = malloc((size_t)len * 3 + 1);
    if (!out) return NULL;
    size_t n = 0;
    if (len > 0) {
        const jchar *u = (*env)->GetStringChars(env, js, NULL);
        if (!u) { free(out); return NULL; }
        for (jsize i = 0; i < len; i++) {
            uint32_t c = u[i];
            if (c >= 0xD800 && c <= 0xDBFF && i + 1 < len && u[i + 1] >= 0xDC00 && u[i + 1] <= 0xDFFF)
                c = 0x10000 + ((c - 0xD800) << 10) + (uint32_t)(u[++i] - 0xDC00);
            else if (c >= 0xD800 && c <= 0xDFFF)
                c = 0xFFFD;
            n += utf8_encode(out + n, c);
        }
        (*env)->ReleaseStringChars(env, js, u);
    }
    out[n] = '\0';
    *len_out = n;
    return out;
}

/* UTF-8 -> Java string (bad bytes become U+FFFD); NULL on failure. */
static jstring to_java(JNIEnv *env, const char *s, size_t n) {
    if (n > INT32_MAX) return NULL;
    jchar *u = malloc((n ? n : 1) * sizeof(jchar)); /* never more units than bytes */
    if (!u) return NULL;
    size_t k = 0, i = 0;
    while (i < n) {
        unsigned char c = (unsigned char)s[i];
        uint32_t cp = c;
        size_t len = c < 0x80 ? 1 : c >= 0xC2 && c < 0xE0 ? 2 : c >= 0xE0 && c < 0xF0 ? 3
                   : c >= 0xF0 && c < 0xF5 ? 4 : 0;
        if (len > 1) {
            cp = c & (0x7F >> len);
            for (size_t j = 1; j < len; j++) {
                if (i + j >= n || ((unsigned char)s[i + j] & 0xC0) != 0x80) { len = 0; break; }
                cp = cp << 6 | ((unsigned char)s[i + j] & 0x3F);
            }
        }
        if (len == 0) { cp = 0xFFFD; len = 1; }
        i += len;
        if (cp >= 0x10000) {
            cp -= 0x10000;
            u[k++] = (jchar)(0xD800 | cp >> 10);
            u[k++] = (jchar)(0xDC00 | (cp & 0x3FF));
        } else {
            u[k++] = (jchar)cp;
        }
    }
    jstring r = (*env)->NewString(env, u, (jsize)k);
    free(u);
    return r;
}

/* ---------- JSON ---------- */

enum { J_NULL, J_FALSE, J_TRUE, J_NUM, J_STR, J_ARR, J_OBJ };

typedef struct Val {
    int t;
    const char *s; size_t n;  /* J_STR: decoded bytes, J_NUM: the text as written (both in the input) */
    const char *k; size_t kn; /* member name, for members of an object */
    struct Val *a; size_t len; /* J_ARR, J_OBJ: elements / members */
} Val;

typedef struct { char *p, *end; int depth; } Parser; /* input is NUL-terminated at end */

static void free_val(Val *v) {
    if (v->t == J_ARR || v->t == J_OBJ) {
        for (size_t i = 0; i < v->len; i++) free_val(&v->a[i]);
        free(v->a);
    }
    v->t = J_NULL; v->a = NULL; v->len = 0;
}

static void skip_ws(Parser *P) {
    while (IS_SPACE(*P->p)) P->p++;
}

static long hex4(const char *p, const char *end) {
    long v = 0;
    if (end - p < 4) return -1;
    for (int i = 0; i < 4; i++) {
        char c = p[i];
        int d = c >= '0' && c <= '9' ? c - '0' : c >= 'a' && c <= 'f' ? c - 'a' + 10
              : c >= 'A' && c <= 'F' ? c - 'A' + 10 : -1;
        if (d < 0) return -1;
        v = v << 4 | d;
    }
    return v;
}

/* Parses the string at P->p (a '"'), decoding it in place: the output never outgrows the input. */
static int parse_str(Parser *P, const char **out, size_t *out_n) {
    char *r = P->p + 1, *w = r;
    *out = w;
    for (;;) {
        if (r >= P->end) return 0;
        char c = *r++;
        if (c == '"') break;
        if (c != '\\') { *w++ = c; continue; } /* raw control characters are tolerated */
        if (r >= P->end) return 0;
        switch (*r++) {
        case '"': *w++ = '"'; break;
        case '\\': *w++ = '\\'; break;
        case '/': *w++ = '/'; break;
        case 'b': *w++ = '\b'; break;
        case 'f': *w++ = '\f'; break;
        case 'n': *w++ = '\n'; break;
        case 'r': *w++ = '\r'; break;
        case 't': *w++ = '\t'; break;
        case 'u': {
            long c1 = hex4(r, P->end), c2;
            if (c1 < 0) return 0;
            r += 4;
            uint32_t cp = (uint32_t)c1;
            if (c1 >= 0xD800 && c1 <= 0xDBFF && P->end - r >= 6 && r[0] == '\\' && r[1] == 'u'
                && (c2 = hex4(r + 2, P->end)) >= 0xDC00 && c2 <= 0xDFFF) {
                cp = 0x10000 + (uint32_t)((c1 - 0xD800) << 10) + (uint32_t)(c2 - 0xDC00);
                r += 6;
            }
            if (cp >= 0xD800 && cp <= 0xDFFF) cp = 0xFFFD;
            w += utf8_encode(w, cp);
            break;
        }
        default: return 0;
        }
    }
    *out_n = (size_t)(w - *out);
    P->p = r;
    return 1;
}

/* Parses one value into v (v->k is left alone). On failure v is left empty (J_NULL). */
static int parse_val(Parser *P, Val *v) {
    v->t = J_NULL; v->a = NULL; v->len = 0; v->s = NULL; v->n = 0;
    skip_ws(P);
    char c = *P->p;
    if (c == '{' || c == '[') {
        int obj = c == '{';
        char close = obj ? '}' : ']';
        size_t cap = 0;
        if (++P->depth > MAX_DEPTH) return 0;
        v->t = obj ? J_OBJ : J_ARR;
        P->p++;
        skip_ws(P);
        if (*P->p == close) { P->p++; P->depth--; return 1; }
        for (;;) {
            if (v->len == cap) {
                size_t ncap = cap ? cap * 2 : 8;
                Val *a = ncap < SIZE_MAX / sizeof(Val) ? realloc(v->a, ncap * sizeof(Val)) : NULL;
                if (!a) goto fail;
                v->a = a;
                cap = ncap;
            }
            Val *kid = &v->a[v->len];
            kid->k = NULL; kid->kn = 0;
            if (obj) {
                skip_ws(P);
                if (*P->p != '"' || !parse_str(P, &kid->k, &kid->kn)) goto fail;
                skip_ws(P);
                if (*P->p != ':') goto fail;
                P->p++;
            }
            if (!parse_val(P, kid)) goto fail;
            v->len++;
            skip_ws(P);
            if (*P->p == ',') { P->p++; continue; }
            if (*P->p == close) { P->p++; P->depth--; return 1; }
            goto fail;
        }
    fail:
        free_val(v);
        return 0;
    }
    if (c == '"') {
        v->t = J_STR;
        if (parse_str(P, &v->s, &v->n)) return 1;
        v->t = J_NULL;
        return 0;
    }
    if (c == '-' || IS_DIGIT(c)) {
        char *p = P->p;
        if (*p == '-') p++;
        if (*p == '0') p++;
        else if (IS_DIGIT(*p)) while (IS_DIGIT(*p)) p++;
        else return 0;
        if (*p == '.') {
            if (!IS_DIGIT(p[1])) return 0;
            for (p++; IS_DIGIT(*p); p++) {}
        }
        if (*p == 'e' || *p == 'E') {
            p++;
            if (*p == '+' || *p == '-') p++;
            if (!IS_DIGIT(*p)) return 0;
            while (IS_DIGIT(*p)) p++;
        }
        v->t = J_NUM; v->s = P->p; v->n = (size_t)(p - P->p);
        P->p = p;
        return 1;
    }
    static const struct { const char *word; int t; } lit[] = { {"true", J_TRUE}, {"false", J_FALSE}, {"null", J_NULL} };
    for (int i = 0; i < 3; i++) {
        size_t n = strlen(lit[i].word);
        if (strncmp(P->p, lit[i].word, n) == 0) { v->t = lit[i].t; P->p += n; return 1; }
    }
    return 0;
}

/* ---------- template ---------- */

typedef struct Frame {
    const Val *v;                /* the context (NULL for an inverted or skipped section) */
    const char *name; size_t nn; /* the section that opened this frame (NULL for the root) */
    const struct Frame *up;
} Frame;

typedef struct { const char *t; size_t n; Buf out; } Render;

static const Val *member(const Val *o, const char *k, size_t kn) {
    if (!o || o->t != J_OBJ) return NULL;
    for (size_t i = o->len; i-- > 0;) /* the last duplicate wins */
        if (o->a[i].kn == kn && memcmp(o->a[i].k, k, kn) == 0) return &o->a[i];
    return NULL;
}

static const Val *lookup(const Frame *f, const char *name, size_t n) {
    if (n == 0) return NULL;
    if (n == 1 && name[0] == '.') {
        for (; f; f = f->up) if (f->v) return f->v;
        return NULL;
    }
    const char *end = name + n, *dot = memchr(name, '.', n);
    const Val *v = NULL;
    for (; f && !v; f = f->up) v = member(f->v, name, (size_t)((dot ? dot : end) - name));
    while (v && dot) {
        const char *seg = dot + 1;
        dot = memchr(seg, '.', (size_t)(end - seg));
        v = member(v, seg, (size_t)((dot ? dot : end) - seg));
    }
    return v;
}

static int truthy(const Val *v) {
    if (!v) return 0;
    switch (v->t) {
    case J_TRUE: case J_OBJ: return 1;
    case J_ARR: return v->len > 0;
    case J_STR: return v->n > 0;
    case J_NUM: /* non-zero if any mantissa digit is */
        for (size_t i = 0; i < v->n && v->s[i] != 'e' && v->s[i] != 'E'; i++)
            if (v->s[i] >= '1' && v->s[i] <= '9') return 1;
        return 0;
    default: return 0;
    }
}

static void put_val(Buf *b, const Val *v, int esc) {
    if (!v) return;
    if (v->t == J_STR) { if (esc) put_esc(b, v->s, v->n); else put(b, v->s, v->n); }
    else if (v->t == J_NUM) put(b, v->s, v->n);
    else if (v->t == J_TRUE) put(b, "true", 4);
    else if (v->t == J_FALSE) put(b, "false", 5);
}

static const char *find(const char *s, const char *end, const char *pat, size_t pn) {
    for (; (size_t)(end - s) >= pn; s++)
        if (*s == pat[0] && memcmp(s, pat, pn) == 0) return s;
    return NULL;
}

static void trim(const char **s, size_t *n) {
    while (*n && IS_SPACE((*s)[0])) { (*s)++; (*n)--; }
    while (*n && IS_SPACE((*s)[*n - 1])) (*n)--;
}

/* Renders from pos (writing only if emit) until the close tag of f's section or the end of the
 * template; returns the position after that close tag, or before the close tag of an enclosing
 * section (so that it closes this one too). */
static size_t render(Render *R, size_t pos, const Frame *f, int emit, int depth) {
    const char *t = R->t, *end = t + R->n;
    while (pos < R->n) {
        const char *open = find(t + pos, end, "{{", 2);
        int triple = open && end - open > 2 && open[2] == '{';
        size_t bl = triple ? 3 : 2;
        const char *close = open ? find(open + bl, end, triple ? "}}}" : "}}", bl) : NULL;
        if (!close) { /* no more (complete) tags */
            if (emit) put(&R->out, t + pos, R->n - pos);
            return R->n;
        }
        size_t ts = (size_t)(open - t), te = (size_t)(close - t) + bl;
        if (emit) put(&R->out, t + pos, ts - pos);
        pos = te;
        const char *nm = open + bl;
        size_t nn = (size_t)(close - nm);
        char sig = 0;
        trim(&nm, &nn);
        if (!triple && nn && (*nm == '#' || *nm == '^' || *nm == '/')) {
            sig = *nm++; nn--;
            trim(&nm, &nn);
        }
        if (!sig) {
            if (emit) put_val(&R->out, lookup(f, nm, nn), !triple);
            continue;
        }
        if (sig == '/') {
            if (f->name && f->nn == nn && memcmp(f->name, nm, nn) == 0) return te;
            for (const Frame *g = f->up; g; g = g->up)
                if (g->name && g->nn == nn && memcmp(g->name, nm, nn) == 0) return ts;
            if (emit) put(&R->out, open, te - ts); /* stray close tag */
            continue;
        }
        if (depth >= MAX_DEPTH) { /* too deep: copy the tag as text */
            if (emit) put(&R->out, open, te - ts);
            continue;
        }
        Frame sub = { NULL, nm, nn, f };
        const Val *v = emit ? lookup(f, nm, nn) : NULL;
        int show = emit && (sig == '#' ? truthy(v) : !truthy(v));
        if (show && sig == '#' && v->t == J_ARR) {
            for (size_t i = 0; i < v->len; i++) {
                sub.v = &v->a[i];
                pos = render(R, te, &sub, 1, depth + 1);
            }
        } else {
            if (show && sig == '#') sub.v = v;
            pos = render(R, te, &sub, show, depth + 1);
        }
    }
    return pos;
}

JNIEXPORT jstring JNICALL
Java_com_gartatia_pianpian_ui_editor_template_Presenter_renderHtml(JNIEnv *env, jobject self,
                                                                   jstring jtemplate, jstring jjson) {
    (void)self;
    size_t tn = 0, jn = 0;
    jstring res = NULL;
    char *tpl = from_java(env, jtemplate, &tn);
    char *json = tpl ? from_java(env, jjson, &jn) : NULL;
    Render R = { tpl, tn, { NULL, 0, 0, 0 } };
    if (json) {
        Val root;
        Parser P = { json, json + jn, 0 };
        int ok = parse_val(&P, &root);
        if (ok) { skip_ws(&P); ok = P.p == P.end; }
        Frame top = { ok ? &root : NULL, NULL, 0, NULL };
        render(&R, 0, &top, 1, 0);
        free_val(&root);
        if (!R.out.oom) res = to_java(env, R.out.p ? R.out.p : "", R.out.n);
    }
    if (!res && !(*env)->ExceptionCheck(env)) {
        jclass oom = (*env)->FindClass(env, "java/lang/OutOfMemoryError");
        if (oom) (*env)->ThrowNew(env, oom, "temp_render: out of memory");
    }
    free(R.out.p);
    free(json);
    free(tpl);
    return res;
}
