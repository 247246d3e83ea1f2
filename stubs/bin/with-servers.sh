#!/bin/bash
# Runs a command with the local servers up (stubs/bin/start.sh) and stops them afterwards.
# Usage: bash stubs/bin/with-servers.sh mvn -B verify
cd "$(dirname "$0")/../.."
bash stubs/bin/start.sh || exit 1
trap 'bash stubs/bin/stop.sh' EXIT
"$@"
