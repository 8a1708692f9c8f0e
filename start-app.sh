#!/usr/bin/env bash
# Starts the stand-in version server (stubs/version-server) on loopback, then runs the app under
# Robolectric from its manifest's launcher activity, pointed at that server, and prints what the
# launch screen leads to.
set -euo pipefail
cd "$(dirname "$0")"
PORT=${1:-18080}
python3 stubs/version-server/server.py "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -q test -Dtest=AppLauncher -Dapp.server.url="http://127.0.0.1:$PORT/"
