// Logic of the create pages: a program of robot commands (hex, one a line), songs, faces, the
// phone's tilt and shake, and the user's projects, all through the native "TellNative" bridge.
// Each page sets L, its labels; the native side calls the global functions marked "native".
var openId = null;      // id of the project open in the page, null for a new one
var projects = null;    // last list received through sendProject
var pendingName = null; // name of a new project saved and not yet seen in the list
var askingShake = false;
var GAP = 150;          // ms between two commands of a program

function runProgram() {
    var list = commands();
    if (!list) return;
    stopRun(true);
    var i = 0;
    (function step() {
        if (i >= list.length) { run = null; say('msg', fmt(L.done, list.length)); return; }
        var line = list[i++];
        tell(function (t) { t.sendRequest(line); });
        say('msg', fmt(L.running, i, list.length));
        run = setTimeout(step, GAP);
    })();
}

function song(n) {
    tell(function (t) { t.playMusicById('song' + n); });
    say('msg', fmt(L.song, n));
}

function endMusic() {
    tell(function (t) { t.endMusic(); });
    say('msg', L.musicOff);
}

function face() {
    var id = $('face').value.trim();
    if (!/^\d+$/.test(id)) { say('msg', L.badFace); return; }
    tell(function (t) { t.writeFace(id); });
    say('msg', fmt(L.face, id));
}

function tiltName(code) {
    var opts = $('tilt').options;
    for (var i = 0; i < opts.length; i++) if (opts[i].value === code) return opts[i].text;
    return code;
}

function askTilt() {
    var code = $('tilt').value;
    say('answer', fmt(L.asking, tiltName(code)));
    tell(function (t) { t.getMobileStatus(code); });
}

function askShake() {
    askingShake = true;
    say('answer', fmt(L.asking, L.shaking));
    tell(function (t) { t.getMobileStatus('6'); });
}

// native: the phone's tilt code every 200 ms, or "<code>-1"/"<code>-0" answering getMobileStatus
function sendMobileStatus(data) {
    var m = /^(\d+)-([01])$/.exec(data);
    if (m) { say('answer', tiltName(m[1]) + ': ' + (m[2] === '1' ? L.yes : L.no)); return; }
    say('tilt-now', tiltName(data));
}

// native: "true" while the phone is being shaken, else "false"
function sendMobileShakeStatus(shake) {
    var on = shake === 'true';
    say('shake-now', on ? L.shaking : L.still);
    if (askingShake) { askingShake = false; say('answer', L.shaking + ': ' + (on ? L.yes : L.no)); }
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
function help() { tell(function (t) { t.helpPage(); }); }
function back() { stopRun(true); tell(function (t) { t.finishBlockly(); }); }

function projectName() {
    var name = $('name').value.trim();
    if (name === '') say('msg', L.noName);
    return name;
}

function programCode(data) {
    return data.split('\n').map(function (s) { return s.trim(); }).filter(function (s) { return s !== ''; }).join('\n');
}

// A new project goes to saveProject, the open one to editProject; the list is asked again after.
function saveProject() {
    var name = projectName();
    if (name === '') return;
    var data = $('prog').value;
    if (openId === null) {
        tell(function (t) { t.saveProject(JSON.stringify({name: name, data: data, code: programCode(data)})); });
        pendingName = name;
    } else {
        tell(function (t) { t.editProject(JSON.stringify({id: openId, name: name, data: data, code: programCode(data)})); });
    }
    say('msg', L.sent);
    refreshSoon();
}

function refreshSoon() { setTimeout(listProjects, 1000); }

function renameProject() {
    if (openId === null) { say('msg', L.noOpen); return; }
    var name = projectName();
    if (name === '') return;
    tell(function (t) { t.editProjectName(JSON.stringify({id: openId, newName: name})); });
    say('msg', L.sent);
    refreshSoon();
}

// The share code is what the app puts on the clipboard; its part before "##" is the key the
// server keeps the project under, and getClip wants "CooCoo口令" in it and 30 characters at least.
function shareProject() {
    var name = projectName();
    if (name === '') return;
    var key = Date.now().toString(36) + Math.random().toString(36).slice(2, 10);
    var code = 'CooCoo口令【' + key + '】' + L.shareHint + '##';
    var data = $('prog').value;
    var p = {name: name, data: data, code: code};
    if (openId !== null) p.id = openId;
    tell(function (t) { t.shareProject(JSON.stringify(p)); });
    say('msg', L.shared);
}

function newProject() {
    openId = null;
    $('name').value = '';
    $('prog').value = '';
    say('msg', L.fresh);
    showList();
}

function listProjects() { tell(function (t) { t.getProject(); }); }

function openProject(i) {
    var p = projects[i];
    openId = String(p.id);
    $('name').value = p.name || '';
    $('prog').value = p.data || '';
    say('msg', fmt(L.opened, p.name));
    showList();
}

function deleteProject(i) {
    var id = String(projects[i].id);
    if (id === openId) { tell(function (t) { t.delNotice(); }); return; }
    tell(function (t) { t.delProject(id); });
    say('msg', L.sent);
    refreshSoon();
}

function showList() {
    var box = $('list');
    box.innerHTML = '';
    if (projects === null) return;
    if (projects.length === 0) { box.textContent = L.none; return; }
    projects.forEach(function (p, i) {
        var row = document.createElement('div');
        var label = document.createElement('span');
        label.textContent = (String(p.id) === openId ? '▶ ' : '') + p.name + ' ';
        row.appendChild(label);
        [[L.open, openProject], [L.del, deleteProject]].forEach(function (b) {
            var btn = document.createElement('button');
            btn.textContent = b[0];
            btn.onclick = function () { b[1](i); };
            row.appendChild(btn);
        });
        box.appendChild(row);
    });
}

// native: the user's projects as a JSON array of {id, name, data, code}, or "" when it failed
function sendProject(json) {
    if (!json) { projects = []; say('msg', L.listFail); showList(); return; }
    projects = JSON.parse(json) || [];
    for (var i = projects.length - 1; pendingName !== null && i >= 0; i--) {
        if (projects[i].name === pendingName) { openId = String(projects[i].id); break; }
    }
    pendingName = null;
    showList();
}

// native: a project shared by someone else, {name, data}; it opens as a new project
function getShareProject(json) {
    var p = JSON.parse(json);
    openId = null;
    $('name').value = p.name || '';
    $('prog').value = p.data || '';
    say('msg', fmt(L.loaded, p.name));
    showList();
}
