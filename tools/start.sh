#!/usr/bin/env bash
# Starts the program: runs the backend stand-in and launches SplashActivity under Robolectric,
# then prints each screen it reaches and the text that screen shows.
set -euo pipefail
cd "$(dirname "$0")/.."
exec bash tools/ci.sh -q test -Dtest=start.StartProgram
