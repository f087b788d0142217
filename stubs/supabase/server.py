#!/usr/bin/env python3
"""Local stand-in for the project's Supabase backend (not Supabase itself).

Answers the calls the app makes through supabase-kt: PostgREST tables kept in memory
(loaded from seed.json next to this file), the rpc validate_coupon, the Edge Functions
calculate-delivery / ai-formula-review / ai-formula-builder, a small Auth (GoTrue) with
opaque tokens, and GET /version.json for the update check.

Start: python3 stubs/supabase/server.py   (127.0.0.1, port from STANDIN_PORT, default 54321)
Test-only: POST /__standin/reset, GET /__standin/mail?email=..., POST /__standin/version.
Python 3 standard library only.
"""
import json
import math
import os
import re
import secrets
import threading
import uuid
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

SEED = os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json")
PORT = int(os.environ.get("STANDIN_PORT", "54321"))
GOOGLE_EMAIL = os.environ.get("STANDIN_GOOGLE_EMAIL", "google.user@example.com")

# Связи таблиц: (таблица, внешний ключ, таблица, на которую он ссылается).
FKEYS = [
    ("cart_items", "product_id", "products"),
    ("products", "category_id", "product_categories"),
    ("product_tags_products", "product_id", "products"),
    ("product_tags_products", "tag_id", "product_tags"),
    ("order_items", "order_id", "orders"),
    ("support_messages", "chat_id", "support_chats"),
    ("payment_transactions", "order_id", "orders"),
]
# Значения, которые клиент не присылает (kotlinx не кодирует значения по умолчанию).
DEFAULTS = {
    "cart_items": {"product_id": None, "item_type": "product", "quantity": 1, "custom_data": None},
    "feedback": {"user_id": None, "type": "general", "status": "new", "response": None,
                 "responded_at": None, "response_viewed": False},
    "orders": {"status": "pending_approval", "coupon_id": None, "coupon_code": None, "currency": "RUB"},
    "payment_transactions": {"status": "pending", "tx_hash": None},
    "support_chats": {"status": "new", "subject": "Общий вопрос", "priority": "normal", "deleted_at": None},
    "support_messages": {"sender_type": "user", "is_deleted": False},
    "users": {"role": "user"},
    "notifications": {"is_read": False, "type": None},
}
VIEWS = {"product_tags_with_count"}

lock = threading.RLock()
state = {}


def now():
    return datetime.now(timezone.utc)


def ts(d=None):
    return (d or now()).isoformat(timespec="microseconds")


def reset():
    with open(SEED, encoding="utf-8") as f:
        seed = json.load(f)
    state.clear()
    state.update(
        tables=seed["tables"],
        users={u["email"].lower(): dict(u) for u in seed["users"]},
        refresh={},  # refresh token -> its access token (for logout)
        revoked=set(),  # used refresh tokens, signed-out access tokens
        mail={},  # email -> last mail
        otps={},  # token_hash -> user id
        version=dict(seed["version"]),
        order_seq=1000 + len(seed["tables"].get("orders", [])),
    )


# ---------- PostgREST ----------

class ApiError(Exception):
    def __init__(self, status, body):
        super().__init__(body)
        self.status, self.body = status, body


def pg_error(status, code, message):
    return ApiError(status, {"code": code, "message": message, "details": None, "hint": None})


def table_rows(name):
    if name == "product_tags_with_count":
        links = state["tables"]["product_tags_products"]
        products = {p["id"] for p in state["tables"]["products"]}
        return [dict(t, product_count=sum(1 for l in links if l["tag_id"] == t["id"] and l["product_id"] in products))
                for t in state["tables"]["product_tags"]]
    if name not in state["tables"]:
        raise pg_error(404, "42P01", 'relation "public.%s" does not exist' % name)
    return state["tables"][name]


def split_top(s):
    parts, depth, cur = [], 0, ""
    for ch in s:
        if ch == "," and depth == 0:
            parts.append(cur)
            cur = ""
            continue
        depth += ch == "("
        depth -= ch == ")"
        cur += ch
    if cur:
        parts.append(cur)
    return parts


def parse_select(s):
    """'*,alias:table!inner(cols)' -> (columns, embeds[(key, table, inner, sub-select)])."""
    cols, embeds = [], []
    for item in split_top(re.sub(r"\s", "", s or "*")):
        m = re.fullmatch(r"(?:(\w+):)?(\w+)(!inner)?\((.*)\)", item)
        if m:
            alias, table, inner, sub = m.groups()
            embeds.append((alias or table, table, bool(inner), sub))
        else:
            cols.append(item.split(":")[-1])
    return cols, embeds


def cell_key(v):
    if isinstance(v, str) and re.match(r"\d{4}-\d\d-\d\dT", v):
        try:
            return datetime.fromisoformat(v.replace("Z", "+00:00"))
        except ValueError:
            pass
    return v


def matches(row, col, expr):
    op, _, val = expr.partition(".")
    cell = row.get(col)
    if op == "eq":
        if isinstance(cell, bool):
            return val == ("true" if cell else "false")
        if isinstance(cell, (int, float)):
            try:
                return float(val) == cell
            except ValueError:
                return False
        return cell is not None and str(cell) == val
    if op == "cs":
        wanted = [v.strip().strip('"') for v in val.strip("{}").split(",") if v.strip()]
        return isinstance(cell, list) and all(w in cell for w in wanted)
    if op == "is":
        return (cell is None) if val == "null" else str(cell).lower() == val
    raise pg_error(400, "PGRST100", "unsupported filter: " + expr)


def order_rows(rows, spec):
    for part in reversed(spec.split(",")):
        bits = part.split(".")
        col, desc = bits[0], "desc" in bits[1:]
        nulls_first = "nullsfirst" in bits[1:] or (desc and "nullslast" not in bits[1:])
        present = sorted([r for r in rows if r.get(col) is not None], key=lambda r: cell_key(r[col]), reverse=desc)
        empty = [r for r in rows if r.get(col) is None]
        rows = empty + present if nulls_first else present + empty
    return rows


def relation(parent, child):
    for t, fk, ref in FKEYS:
        if t == parent and ref == child:
            return "one", fk
        if t == child and ref == parent:
            return "many", fk
    raise pg_error(400, "PGRST200", "Could not find a relationship between '%s' and '%s'" % (parent, child))


def project(table, row, select, filters):
    cols, embeds = parse_select(select)
    out = {}
    for c in cols:
        if c == "*":
            out.update(row)
        else:
            out[c] = row.get(c)
    for key, child, inner, sub in embeds:
        kind, fk = relation(table, child)
        own = [(c[len(key) + 1:], v) for c, v in filters if c.startswith(key + ".")]
        if kind == "one":
            cand = [r for r in table_rows(child) if r.get("id") == row.get(fk)]
        else:
            cand = [r for r in table_rows(child) if r.get(fk) == row.get("id")]
        cand = [project(child, r, sub, []) for r in cand if all(matches(r, c, v) for c, v in own)]
        value = (cand[0] if cand else None) if kind == "one" else cand
        if inner and not value:
            return None
        out[key] = value
    return out


def select_rows(table, q, filters):
    top = [(c, v) for c, v in filters if "." not in c]
    rows = [r for r in table_rows(table) if all(matches(r, c, v) for c, v in top)]
    if "order" in q:
        rows = order_rows(rows, q["order"])
    rows = [p for p in (project(table, r, q.get("select", "*"), filters) for r in rows) if p is not None]
    off = int(q.get("offset", 0))
    return rows[off:off + int(q["limit"])] if "limit" in q else rows[off:]


def new_row(table, row):
    row = dict(DEFAULTS.get(table, {}), **row)
    row.setdefault("id", str(uuid.uuid4()))
    row.setdefault("created_at", ts())
    if table == "orders" and not row.get("order_number"):
        state["order_seq"] += 1
        row["order_number"] = str(state["order_seq"])
    if table == "payment_transactions":
        row.setdefault("expires_at", ts(now() + timedelta(hours=24)))
    return row


def rest(method, table, q, filters, body, prefer):
    if method == "GET":
        return 200, select_rows(table, q, filters)
    if table in VIEWS:
        raise pg_error(405, "PGRST", "cannot write to a view")
    rows = table_rows(table)
    wants = "return=representation" in prefer
    if method == "POST":
        added = [new_row(table, r) for r in (body if isinstance(body, list) else [body])]
        rows.extend(added)
        return 201, [project(table, r, q.get("select", "*"), []) for r in added] if wants else None
    hit = [r for r in rows if all(matches(r, c, v) for c, v in filters)]
    if method == "PATCH":
        for r in hit:
            r.update(body or {})
    elif method == "DELETE":
        rows[:] = [r for r in rows if r not in hit]
    return (200, [project(table, r, q.get("select", "*"), []) for r in hit]) if wants else (204, None)


def validate_coupon(p):
    code = str(p.get("p_code", "")).strip().upper()
    uid = p.get("p_user_id") or ""
    amount = float(p.get("p_order_amount") or 0)

    def bad(msg, coupon=None):
        return [{"valid": False, "coupon_id": coupon, "discount_amount": 0, "error_message": msg}]

    c = next((c for c in state["tables"]["coupons"] if c["code"].upper() == code), None)
    if c is None:
        return bad("Купон не найден")
    if not c.get("is_active"):
        return bad("Купон неактивен", c["id"])
    t = now()
    if c.get("valid_from") and cell_key(c["valid_from"]) > t:
        return bad("Купон ещё не действует", c["id"])
    if c.get("valid_until") and cell_key(c["valid_until"]) < t:
        return bad("Срок действия купона истёк", c["id"])
    used = [o for o in state["tables"]["orders"] if o.get("coupon_id") == c["id"] and o.get("status") != "cancelled"]
    if c.get("usage_limit") is not None and len(used) >= c["usage_limit"]:
        return bad("Лимит использований купона исчерпан", c["id"])
    if uid and c.get("per_user_limit") is not None and \
            sum(o.get("user_id") == uid for o in used) >= c["per_user_limit"]:
        return bad("Вы уже использовали этот купон", c["id"])
    if amount < (c.get("min_order_amount") or 0):
        return bad("Минимальная сумма заказа для этого купона: %g ₽" % c["min_order_amount"], c["id"])
    cats, prods = c.get("category_ids") or [], c.get("product_ids") or []
    if (cats or prods) and not (set(cats) & set(p.get("p_category_ids") or []) or
                                set(prods) & set(p.get("p_product_ids") or [])):
        return bad("Купон не действует на товары в корзине", c["id"])
    value = float(c["discount_value"])
    discount = amount * value / 100 if c["discount_type"] == "percent" else value
    if c.get("max_discount_amount") is not None:
        discount = min(discount, c["max_discount_amount"])
    discount = round(min(discount, amount), 2)
    return [{"valid": True, "coupon_id": c["id"], "discount_amount": discount, "error_message": None}]


# ---------- Edge Functions ----------

def calculate_delivery(p):
    name = str(p.get("toCity") or "").strip()
    city = next((c for c in state["tables"]["delivery_cities"] if c["name"].lower() == name.lower()), None)
    if city is None:
        return {"success": False, "error": "Город не найден: " + name, "tariffs": []}
    d = p.get("dimensions") or {}
    volume_kg = d.get("length", 30) * d.get("width", 20) * d.get("height", 15) / 5000
    kg = math.ceil(max(float(p.get("weight") or 0) / 1000, volume_kg) * 2) / 2
    zone = int(city["zone"])
    cost = 250 + 120 * zone + 60 * kg
    days = "%d-%d" % (1 + zone, 3 + zone)
    return {"success": True, "error": None, "tariffs": [
        {"tariffCode": "136", "tariffName": "Посылка склад-склад", "deliveryTime": days, "finalCost": cost,
         "deliveryPoint": "ПВЗ, " + city["name"], "toCity": city["name"]},
        {"tariffCode": "137", "tariffName": "Посылка склад-дверь", "deliveryTime": days, "finalCost": cost + 150,
         "deliveryPoint": None, "toCity": city["name"]},
    ]}


def ai_formula_review(p):
    cream = p.get("product_type") == "cream"
    subs = {s["name"]: s for s in state["tables"]["constructor_substances"]}
    warnings, suggestions, penalty = [], [], 0
    for it in p.get("items") or []:
        s, amount, name = subs.get(it.get("name"), {}), float(it.get("amount") or 0), it.get("name")
        lo, hi = (s.get("cream_min_percent"), s.get("cream_max_percent")) if cream else (s.get("min_mg"), s.get("max_mg"))
        unit = "%" if cream else " мг"
        if lo is not None and amount < lo:
            warnings.append("%s: %g%s ниже рекомендуемого минимума %g%s" % (name, amount, unit, lo, unit))
            suggestions.append("Увеличьте %s до %g%s" % (name, lo, unit))
            penalty += 15
        elif hi is not None and amount > hi:
            warnings.append("%s: %g%s выше рекомендуемого максимума %g%s" % (name, amount, unit, hi, unit))
            suggestions.append("Уменьшите %s до %g%s" % (name, hi, unit))
            penalty += 25
    items = p.get("items") or []
    if cream:
        total = sum(float(i.get("amount") or 0) for i in items)
        if total > 0.1:
            warnings.append("Суммарная концентрация %g%% превышает 0.1%%" % total)
            penalty += 30
    else:
        ml = sum(float(i.get("amount") or 0) / (subs.get(i.get("name"), {}).get("bulk_density_mg_per_ml") or 600)
                 for i in items)
        if ml > 0.68:
            warnings.append("Объём состава %.2f мл не помещается в капсулу 0.68 мл" % ml)
            penalty += 30
        elif ml < 0.34:
            suggestions.append("Капсула заполнена на %d%%, можно добавить наполнитель" % round(ml / 0.68 * 100))
    if not items:
        warnings.append("Состав пуст")
        penalty = 100
    score = max(0, 100 - penalty)
    verdict = "ok" if not warnings else ("warning" if score >= 50 else "problem")
    summary = "Состав из %d компонентов: %s" % (len(items), {"ok": "замечаний нет", "warning": "есть замечания",
                                                            "problem": "требует исправления"}[verdict])
    return {"formula_code": p.get("formula_code"), "score": score, "verdict": verdict, "summary": summary,
            "warnings": warnings, "suggestions": suggestions}


def ai_formula_builder(p):
    cream = p.get("form") == "cream"
    cands = p.get("candidates") or []
    if not cands:
        return {"error": "Нет веществ для подбора"}
    chosen = p.get("categories") or sorted({c["category"] for c in cands})
    picked = []
    for cat in chosen:  # по одному-два вещества на выбранную категорию, наполнитель последним
        picked += [c for c in cands if c["category"] == cat and c["category"] != "fillers"][:2]
    picked = picked[:4] + [c for c in cands if c["category"] == "fillers"][:1]
    picked = picked or cands[:3]
    k = {"exp_none": 0.3, "exp_some": 0.5, "exp_pro": 0.7}.get(p.get("experience"), 0.5)
    comps = []
    for c in picked:
        if cream:
            lo, hi = c.get("cream_min_percent") or 0.001, c.get("cream_max_percent") or 0.01
            comps.append({"substance_id": c["id"], "amount_mg": None, "percent": (lo + hi) / 2})
        else:
            lo, hi = c.get("min_mg") or 0, c.get("max_mg") or 0
            comps.append({"substance_id": c["id"], "amount_mg": lo + k * (hi - lo), "percent": None})
    if cream:
        total = sum(c["percent"] for c in comps)
        for c in comps:
            c["percent"] = round(c["percent"] * min(1, 0.1 / total), 4)
    else:
        dens = {c["id"]: c.get("bulk_density_mg_per_ml") or 600 for c in picked}
        ml = sum(c["amount_mg"] / dens[c["substance_id"]] for c in comps)
        for c in comps:
            c["amount_mg"] = round(c["amount_mg"] * min(1, 0.68 / ml), 1) if ml else 0
    names = {c["id"]: c["name"] for c in picked}
    for c in comps:
        c["reason"] = "%s — для целей: %s" % (names[c["substance_id"]], ", ".join(p.get("goals") or ["общие"]))
    return {"name": "Формула «%s»" % ", ".join(chosen), "components": comps,
            "rationale": "Подобрано %d веществ по категориям %s; опыт: %s" % (len(comps), ", ".join(chosen),
                                                                           p.get("experience") or "—")}


FUNCTIONS = {"calculate-delivery": calculate_delivery, "ai-formula-review": ai_formula_review,
             "ai-formula-builder": ai_formula_builder}


# ---------- Auth ----------

def auth_error(status, code, msg):
    return ApiError(status, {"code": status, "error_code": code, "msg": msg})


def user_json(u):
    return {"id": u["id"], "aud": "authenticated", "role": "authenticated", "email": u["email"],
            "email_confirmed_at": u.get("created_at"), "created_at": u.get("created_at"),
            "updated_at": u.get("updated_at", u.get("created_at")), "last_sign_in_at": ts(),
            "app_metadata": {"provider": u.get("provider", "email"), "providers": [u.get("provider", "email")]},
            "user_metadata": {"name": u.get("name")}}


def new_session(u):
    # Токены несут id пользователя, так что сохранённая клиентом сессия переживает перезапуск стенда.
    access, refresh = "sa.%s.%s" % (u["id"], secrets.token_hex(12)), "sr.%s.%s" % (u["id"], secrets.token_hex(12))
    state["refresh"][refresh] = access
    return {"access_token": access, "token_type": "bearer", "expires_in": 3600,
            "expires_at": int(now().timestamp()) + 3600, "refresh_token": refresh, "user": user_json(u)}


def user_by_id(uid):
    return next((u for u in state["users"].values() if u["id"] == uid), None)


def token_user(token, kind):
    parts = str(token or "").split(".")
    if len(parts) == 3 and parts[0] == kind and token not in state["revoked"]:
        return user_by_id(parts[1])
    return None


def bearer_user(headers):
    token = (headers.get("Authorization") or "").removeprefix("Bearer ").strip()
    return token_user(token, "sa"), token


def new_account(email, password, name, provider):
    # Учётная запись и её строка в users (id, email, имя из metadata) — как триггер бэкенда.
    u = {"id": str(uuid.uuid4()), "email": email, "password": password, "created_at": ts(), "name": name,
         "provider": provider}
    state["users"][email] = u
    table_rows("users").append(new_row("users", {"id": u["id"], "email": email, "name": name,
                                                 "created_at": u["created_at"]}))
    return u


def auth(method, path, q, body, headers):
    users = state["users"]
    email = str(body.get("email") or "").strip().lower()
    if path == "signup":
        if len(body.get("password") or "") < 6:
            raise ApiError(422, {"code": 422, "error_code": "weak_password", "weak_password": {"reasons": ["length"]},
                                 "msg": "Password should be at least 6 characters."})
        if email in users:
            raise auth_error(422, "user_already_exists", "User already registered")
        return 200, new_session(new_account(email, body["password"], (body.get("data") or {}).get("name"), "email"))
    if path == "token" and q.get("grant_type") == "password":
        u = users.get(email)
        if u is None or u["password"] != body.get("password"):
            raise auth_error(400, "invalid_credentials", "Invalid login credentials")
        return 200, new_session(u)
    if path == "token" and q.get("grant_type") == "refresh_token":
        u = token_user(body.get("refresh_token"), "sr")
        if u is None:
            raise auth_error(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found")
        state["revoked"].add(body["refresh_token"])
        return 200, new_session(u)
    if path == "user":
        u, _ = bearer_user(headers)
        if u is None:
            raise auth_error(403, "session_not_found", "Session from session_id claim in JWT does not exist")
        if method == "PUT":
            if body.get("password"):
                u["password"] = body["password"]
            u["updated_at"] = ts()
        return 200, user_json(u)
    if path == "recover":
        if email in users:
            h = secrets.token_hex(20)
            state["otps"][h] = users[email]["id"]
            link = "%s?token_hash=%s&type=recovery" % (q.get("redirect_to") or "", h)
            state["mail"][email] = {"email": email, "type": "recovery", "token_hash": h, "link": link}
        return 200, {}
    if path == "verify":
        u = user_by_id(state["otps"].pop(body.get("token_hash"), None))
        if u is None:
            raise auth_error(403, "otp_expired", "Email link is invalid or has expired")
        return 200, new_session(u)
    if path == "logout":
        _, token = bearer_user(headers)
        state["revoked"].update([token] + [r for r, a in state["refresh"].items() if a == token])
        return 204, None
    if path == "authorize" and q.get("provider") == "google":
        u = users.get(GOOGLE_EMAIL) or new_account(GOOGLE_EMAIL, None, "Google Пользователь", "google")
        s = new_session(u)
        frag = "access_token=%s&refresh_token=%s&expires_in=3600&token_type=bearer" % (s["access_token"], s["refresh_token"])
        return 302, (q.get("redirect_to") or "") + "#" + frag
    raise auth_error(404, "not_found", "Not found: " + path)


# ---------- HTTP ----------

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        if os.environ.get("STANDIN_LOG"):
            super().log_message(fmt, *args)

    def reply(self, status, body=None, location=None):
        data = b"" if body is None else json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        if location:
            self.send_header("Location", location)
        if status != 204:
            self.send_header("Content-Type", "application/json; charset=utf-8")
            self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        if status != 204:
            self.wfile.write(data)

    def handle_any(self):
        url = urlsplit(self.path)
        pairs = parse_qsl(url.query, keep_blank_values=True)
        q = dict(pairs)
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = json.loads(raw.decode("utf-8")) if raw.strip() else {}
        except ValueError:
            return self.reply(400, {"code": "PGRST102", "message": "Invalid JSON body"})
        path, m = url.path, self.command
        try:
            with lock:
                if path == "/version.json":
                    return self.reply(200, state["version"])
                if path == "/__standin/reset":
                    reset()
                    return self.reply(200, {"ok": True})
                if path == "/__standin/version":
                    state["version"] = body
                    return self.reply(200, state["version"])
                if path == "/__standin/mail":
                    mail = state["mail"].get(q.get("email", "").lower())
                    return self.reply(200 if mail else 404, mail or {"message": "no mail"})
                if path.startswith("/auth/v1/"):
                    status, out = auth(m, path[len("/auth/v1/"):], q, body, self.headers)
                    return self.reply(302, location=out) if status == 302 else self.reply(status, out)
                if path.startswith("/functions/v1/") and path[len("/functions/v1/"):] in FUNCTIONS:
                    return self.reply(200, FUNCTIONS[path[len("/functions/v1/"):]](body))
                if path == "/rest/v1/rpc/validate_coupon":
                    return self.reply(200, validate_coupon(body))
                if path.startswith("/rest/v1/"):
                    user, token = bearer_user(self.headers)
                    if token.startswith("sa.") and user is None:
                        raise pg_error(401, "PGRST301", "JWT invalid or expired")
                    special = {"select", "order", "limit", "offset", "columns", "on_conflict"}
                    filters = [(k, v) for k, v in pairs if k not in special]
                    return self.reply(*rest(m, path[len("/rest/v1/"):], q, filters, body, self.headers.get("Prefer") or ""))
                return self.reply(404, {"message": "Not found: " + path})
        except ApiError as e:
            return self.reply(e.status, e.body)

    do_GET = do_POST = do_PATCH = do_PUT = do_DELETE = handle_any


if __name__ == "__main__":
    reset()
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    server.daemon_threads = True
    print("Supabase stand-in on http://127.0.0.1:%d" % PORT, flush=True)
    server.serve_forever()
