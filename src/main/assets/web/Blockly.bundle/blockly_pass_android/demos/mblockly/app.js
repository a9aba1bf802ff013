// Logic of the pass pages: the level's task, its voice prompts, a program of robot commands (hex,
// one a line) and the report that the level is passed, all through the native "TellNative"
// bridge. Each page sets L, its labels; the native side calls the global functions marked "native".
var passId = '0';       // level id from getPassId; "0" (none given) reports a function test
var passed = false;
var GAP = 150;          // ms between two commands of a program
// Voice prompt clips per level: level n has clips "pass<n>_1" .. "pass<n>_<count>"
var VOICES = {1: 3, 2: 2, 5: 2, 9: 3, 11: 2, 12: 2, 18: 2, 21: 2, 24: 2, 25: 2, 35: 3, 39: 1, 40: 2, 42: 3, 43: 1, 50: 2, 53: 2};

// Commands a run must send to pass: level n asks for 1 to 5 of them, rising within each five levels
function needed() { return passId === '0' ? 1 : (parseInt(passId, 10) - 1) % 5 + 1; }

function showTask() {
    say('task', passId === '0' ? L.test : fmt(L.task, passId, needed()));
    var box = $('voices');
    box.innerHTML = '';
    var count = VOICES[passId] || 0;
    for (var i = 1; i <= count; i++) {
        var btn = document.createElement('button');
        var clip = 'pass' + passId + '_' + i;
        btn.textContent = fmt(L.voice, i);
        btn.onclick = voice.bind(null, clip);
        box.appendChild(btn);
    }
    if (count === 0) box.textContent = L.noVoice;
    passed = false;
    $('pass').disabled = true;
}

// native: the level id (one-based) the page plays
function getPassId(id) {
    stopRun(true);
    passId = String(id);
    showTask();
    say('msg', '');
    if (VOICES[passId]) voice('pass' + passId + '_1');
}

function voice(clip) { tell(function (t) { t.sendAudioId(clip); }); }

// A run that sends all its commands, as many as the task asks at least, meets the task
function runProgram() {
    var list = commands();
    if (!list) return;
    stopRun(true);
    var i = 0;
    (function step() {
        if (i >= list.length) {
            run = null;
            if (list.length >= needed()) { passed = true; $('pass').disabled = false; say('msg', fmt(L.met, list.length)); }
            else say('msg', fmt(L.short, list.length, needed()));
            return;
        }
        var line = list[i++];
        tell(function (t) { t.sendRequest(line); });
        say('msg', fmt(L.running, i, list.length));
        run = setTimeout(step, GAP);
    })();
}

function reportPass() {
    if (!passed) return;
    tell(function (t) { t.sendPassResult(passId); });
    $('pass').disabled = true;
    say('msg', passId === '0' ? L.testDone : fmt(L.passed, passId));
}

// native: "bleconnect" / "bledisconnect"
function deviceNotify(state) {
    if (state === 'bledisconnect') stopRun(true);
    say('status', state === 'bleconnect' ? L.on : state === 'bledisconnect' ? L.off : state);
}

// native: a frame from the robot, e.g. "0xff 0x55 02 01 00"
function callback4Js(frame) {
    say('frame', L.frame + ' ' + frame);
}

function connect() { tell(function (t) { t.showBleDialog(); }); }
function back() { stopRun(true); tell(function (t) { t.sendAudioId('stop'); t.finishBlockly(); }); }

showTask();
