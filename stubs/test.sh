#!/usr/bin/env bash
# The README's test command: starts the stand-ins, runs the tests with the app's host names pointed at
# them, and stops them again, also when the tests fail.
set -euo pipefail
cd "$(dirname "$0")/.."
trap 'bash stubs/standins.sh stop' EXIT
bash stubs/standins.sh start
mvn -B test -Dnet.args="$(bash stubs/standins.sh args)" "$@"
