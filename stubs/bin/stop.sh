#!/bin/bash
# Stops what stubs/bin/start.sh started: the two Node servers by their recorded pids, then PostgreSQL.
STUBS=$(cd "$(dirname "$0")/.." && pwd)
RUN=$STUBS/.run PG=$STUBS/.run/pg
for name in rest parse-server; do
    [ -f "$RUN/$name.pid" ] || continue
    pid=$(cat "$RUN/$name.pid")
    kill "$pid" 2>/dev/null
    for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    rm -f "$RUN/$name.pid"
done
if [ -f "$PG/data/postmaster.pid" ]; then
    AS=()
    [ "$(id -u)" = 0 ] && AS=(runuser -u postgres --)
    (cd / && "${AS[@]}" /usr/lib/postgresql/15/bin/pg_ctl -D "$PG/data" -m fast -w stop >/dev/null)
fi
exit 0
