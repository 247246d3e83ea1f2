#!/bin/bash
# Starts the local servers the app talks to, each only if it is not already answering:
#   PostgreSQL 15 on 127.0.0.1:5433 (data in stubs/.run/pg), parse-server 7.5.4 on
#   http://127.0.0.1:1337/parse and the REST replacement (server/rest.js) on http://127.0.0.1:8090.
# Installs Debian's PostgreSQL 15 and the npm packages (npm ci) when they are missing.
set -euo pipefail
STUBS=$(cd "$(dirname "$0")/.." && pwd)
SRV=$STUBS/server RUN=$STUBS/.run PG=$STUBS/.run/pg PGBIN=/usr/lib/postgresql/15/bin
mkdir -p "$RUN" "$PG"

if [ ! -x "$PGBIN/pg_ctl" ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql-15 >/dev/null
fi
AS=()
if [ "$(id -u)" = 0 ]; then
    id postgres >/dev/null 2>&1 || useradd --system --no-create-home --shell /usr/sbin/nologin postgres
    chown postgres "$PG"
    AS=(runuser -u postgres --)
fi
[ -f "$PG/data/PG_VERSION" ] || "${AS[@]}" "$PGBIN/initdb" -D "$PG/data" -U postgres --auth=trust -E UTF8 --locale=C.UTF-8 >"$RUN/initdb.log"
if ! "${AS[@]}" "$PGBIN/pg_ctl" -D "$PG/data" status >/dev/null 2>&1; then
    "${AS[@]}" "$PGBIN/pg_ctl" -D "$PG/data" -l "$PG/server.log" -w \
        -o "-c listen_addresses=127.0.0.1 -p 5433 -k $PG -c fsync=off" start >/dev/null
fi
sql() { (cd / && "${AS[@]}" "$PGBIN/psql" -h 127.0.0.1 -p 5433 -U postgres -tAc "$1"); }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='parse'")" = 1 ] || sql "CREATE ROLE parse LOGIN PASSWORD 'parse'" >/dev/null
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='parse'")" = 1 ] || sql "CREATE DATABASE parse OWNER parse" >/dev/null

[ -d "$SRV/node_modules/parse-server" ] || (cd "$SRV" && npm ci --no-audit --no-fund --loglevel=error)
[ -f "$SRV/cloud/main.js" ] || { mkdir -p "$SRV/cloud"; : >"$SRV/cloud/main.js"; }

# start NAME HEALTH-URL COMMAND...: runs COMMAND in the background unless HEALTH-URL answers.
start() {
    local name=$1 url=$2
    shift 2
    curl -fsS -o /dev/null "$url" 2>/dev/null && return
    setsid nohup "$@" >"$RUN/$name.log" 2>&1 &
    echo $! >"$RUN/$name.pid"
    for _ in $(seq 600); do
        curl -fsS -o /dev/null "$url" 2>/dev/null && return
        kill -0 "$(cat "$RUN/$name.pid")" 2>/dev/null || break
        sleep 0.1
    done
    echo "$name did not start, see $RUN/$name.log:" >&2
    tail -20 "$RUN/$name.log" >&2
    exit 1
}
start parse-server http://127.0.0.1:1337/parse/health node "$SRV/node_modules/parse-server/bin/parse-server" \
    --appId testAppId --clientKey testClientKey --masterKey testMasterKey \
    --databaseURI postgres://parse:parse@127.0.0.1:5433/parse --serverURL http://127.0.0.1:1337/parse \
    --host 127.0.0.1 --port 1337 --mountPath /parse --cloud "$SRV/cloud/main.js" --logsFolder "$RUN/parse-logs" \
    --allowClientClassCreation true --enforcePrivateUsers false
start rest http://127.0.0.1:8090/health node "$SRV/rest.js"
echo "local servers up: postgres 127.0.0.1:5433, parse http://127.0.0.1:1337/parse, rest http://127.0.0.1:8090"
