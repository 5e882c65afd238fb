#!/usr/bin/env bash
# The README's start command: brings up the stand-ins and runs the app from SplashActivity under Robolectric
# (src/test/java/.../AppRun.java), printing each screen that comes to the front, for SECONDS (default 60) or
# until Ctrl-C.   usage: bash stubs/start.sh [SECONDS]
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'bash stubs/standins.sh stop' EXIT
bash stubs/standins.sh start
mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false -Drun.seconds="${1:-60}" \
  -Dnet.args="$(bash stubs/standins.sh args)" 2>&1 | grep --line-buffered '^\[front\]'
