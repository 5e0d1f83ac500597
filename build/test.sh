#!/bin/bash
# The one command that builds everything and runs the tests on a clean checkout.
set -e
cd "$(dirname "$0")/.."
bash build/setup.sh
mvn -B test "$@"
