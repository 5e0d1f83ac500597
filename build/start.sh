#!/bin/bash
# The program's start: the backend replacement, then the app under Robolectric from its launcher
# activity on; each screen it reaches goes to target/screens (PNG and texts).
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B -q test-compile exec:exec "$@"
