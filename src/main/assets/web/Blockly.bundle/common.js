// Shared by the create and pass pages: DOM and text helpers, the bridge, and the program's commands.

function $(id) { return document.getElementById(id); }
function fmt(s) { var a = arguments; return s.replace(/\{(\d)\}/g, function (m, i) { return a[+i + 1]; }); }
function say(id, text) { $(id).textContent = text; }
function tell(f) { if (window.TellNative) { f(window.TellNative); } else { say('msg', L.noBridge); } }

// The program's commands, or null (with a message) when a line is not hex bytes
function commands() {
    var out = [], lines = $('prog').value.split('\n');
    for (var i = 0; i < lines.length; i++) {
        var line = lines[i].trim().replace(/\s+/g, ' ');
        if (line === '') continue;
        if (!/^(0x)?[0-9a-f]{2}( (0x)?[0-9a-f]{2})*$/i.test(line)) { say('msg', fmt(L.bad, i + 1)); return null; }
        out.push(line);
    }
    if (out.length === 0) { say('msg', L.empty); return null; }
    return out;
}

// Timer of the program that is running, or null
var run = null;

function stopRun(quiet) {
    if (run !== null) { clearTimeout(run); run = null; if (!quiet) say('msg', L.stopped); }
}

function trace(on) {
    tell(function (t) { t.sendTraceResult(on ? 'startTrace' : 'endTrace'); });
    say('msg', on ? L.traceOn : L.traceOff);
}
