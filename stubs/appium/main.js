// Stand-in for the Appium server and the phone, tablet or browser behind it, which cannot be had
// here. It serves, under /wd/hub in the JSON wire protocol, only the calls this library makes.
// An app session shows the XML screen named by its "app" capability; a browser session shows the
// page given to get(url). Lookups run on that document, and typing, clearing, clicking and
// submitting change it, so later reads see what a device or browser would show.
// Started as: node main.js --port P --address A
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');
const { fileURLToPath, pathToFileURL } = require('url');
const { DOMParser } = require('@xmldom/xmldom');
const xpath = require('xpath');

const args = {};
for (let i = 2; i < process.argv.length; i += 2) {
  args[process.argv[i]] = process.argv[i + 1];
}

const sessions = new Map();

class WebDriverError extends Error {
  constructor(status, message) {
    super(message);
    this.status = status;
  }
}

function load(session, url) {
  if (!url.startsWith('file:')) {
    throw new WebDriverError(13, 'Only file: URLs can be opened here: ' + url);
  }
  const text = fs.readFileSync(fileURLToPath(url), 'utf8');
  session.doc = new DOMParser().parseFromString(text, 'text/xml');
  session.url = url;
  session.elements = [];
}

function byAttribute(session, test) {
  const all = Array.from(session.doc.getElementsByTagName('*'));
  return all.filter(test);
}

function find(session, using, value) {
  if (!session.doc) {
    throw new WebDriverError(23, 'The window is closed');
  }
  const ios = /ios/i.test(session.caps.platformName || '');
  let nodes;
  if (using === 'xpath') {
    try {
      nodes = xpath.select(value, session.doc).filter((n) => n.nodeType === 1);
    } catch (e) {
      throw new WebDriverError(32, 'Invalid XPath ' + value + ': ' + e.message);
    }
  } else if (using === 'id') {
    // Android ids may be given without their package, as "login" for "com.app:id/login"; on iOS
    // the id is the accessibility name.
    nodes = byAttribute(session, (n) => n.getAttribute('id') === value
        || n.getAttribute('resource-id') === value
        || (n.getAttribute('resource-id') || '').endsWith(':id/' + value)
        || (ios && n.getAttribute('name') === value));
  } else if (using === 'name') {
    nodes = byAttribute(session, (n) => n.getAttribute('name') === value
        || n.getAttribute('content-desc') === value);
  } else {
    throw new WebDriverError(32, 'Unsupported locator strategy ' + using);
  }
  return nodes.map((n) => {
    let id = session.elements.indexOf(n);
    if (id < 0) {
      id = session.elements.push(n) - 1;
    }
    return { ELEMENT: String(id) };
  });
}

const TEXT_ATTRIBUTES = ['text', 'value', 'label'];

function textOf(node) {
  const attribute = TEXT_ATTRIBUTES.find((a) => node.hasAttribute(a));
  return attribute ? node.getAttribute(attribute) : node.textContent.replace(/\s+/g, ' ').trim();
}

function setText(node, text) {
  node.setAttribute(TEXT_ATTRIBUTES.find((a) => node.hasAttribute(a)) || 'value', text);
}

function submit(session, node) {
  for (let n = node; n && n.nodeType === 1; n = n.parentNode) {
    if (n.hasAttribute('action')) {
      load(session, new URL(n.getAttribute('action'), session.url).href);
      return;
    }
  }
}

function click(session, node) {
  if (node.getAttribute('checkable') === 'true' || node.getAttribute('type') === 'checkbox') {
    node.setAttribute('checked', node.getAttribute('checked') === 'true' ? 'false' : 'true');
  } else if (node.hasAttribute('href')) {
    load(session, new URL(node.getAttribute('href'), session.url).href);
  } else if (node.getAttribute('type') === 'submit') {
    submit(session, node);
  }
}

function cssValue(node, property) {
  const declaration = (node.getAttribute('style') || '').split(';')
      .map((d) => d.split(':').map((s) => s.trim()))
      .find((d) => d[0] === property);
  return declaration ? declaration.slice(1).join(':') : '';
}

function elementCommand(session, method, id, command, body) {
  const node = session.elements[Number(id)];
  if (!node) {
    throw new WebDriverError(10, 'Element ' + id + ' is no longer on the screen');
  }
  const [name, argument] = command;
  if (method === 'POST') {
    switch (name) {
      case 'click': return click(session, node);
      case 'submit': return submit(session, node);
      case 'value': return setText(node, textOf(node) + body.value.join(''));
      case 'clear': return setText(node, '');
      default: break;
    }
  } else {
    switch (name) {
      case 'text': return textOf(node);
      case 'attribute': return node.hasAttribute(argument) ? node.getAttribute(argument) : null;
      case 'css': return cssValue(node, argument);
      case 'name': return node.nodeName;
      case 'displayed': return node.getAttribute('displayed') !== 'false'
          && node.getAttribute('visible') !== 'false' && !node.hasAttribute('hidden');
      case 'enabled': return node.getAttribute('enabled') !== 'false'
          && !node.hasAttribute('disabled');
      case 'selected': return node.getAttribute('checked') === 'true'
          || node.getAttribute('selected') === 'true';
      default: break;
    }
  }
  throw new WebDriverError(9, 'Unknown command ' + method + ' element/' + command.join('/'));
}

function sessionCommand(session, method, parts, body) {
  const command = parts.join('/');
  if (method === 'DELETE' && command === '') {
    sessions.delete(session.id);
  } else if (method === 'POST' && command === 'timeouts') {
    // Lookups answer at once, so there is nothing to wait for.
  } else if (method === 'POST' && command === 'url') {
    load(session, body.url);
  } else if (method === 'DELETE' && command === 'window') {
    session.doc = null;
    session.elements = [];
  } else if (method === 'POST' && command === 'elements') {
    return find(session, body.using, body.value);
  } else if (method === 'POST' && command === 'element') {
    const found = find(session, body.using, body.value);
    if (found.length === 0) {
      throw new WebDriverError(7, 'No element found by ' + body.using + ': ' + body.value);
    }
    return found[0];
  } else if (parts[0] === 'element' && parts.length > 2) {
    return elementCommand(session, method, parts[1], parts.slice(2), body);
  } else {
    throw new WebDriverError(9, 'Unknown command ' + method + ' ' + command);
  }
  return null;
}

function newSession(body) {
  const caps = body.desiredCapabilities || {};
  const session = { id: crypto.randomUUID(), caps, doc: null, url: null, elements: [] };
  if (caps.app) {
    load(session, pathToFileURL(path.resolve(caps.app)).href);
  } else {
    session.doc = new DOMParser().parseFromString('<html/>', 'text/xml');
  }
  sessions.set(session.id, session);
  return session;
}

function handle(method, url, body) {
  const parts = url.replace(/^\/wd\/hub/, '').split('/').filter((p) => p).map(decodeURIComponent);
  if (parts[0] === 'status' && method === 'GET') {
    return { sessionId: null, value: { build: { version: 'stand-in' } } };
  }
  if (parts[0] === 'session' && parts.length === 1 && method === 'POST') {
    const session = newSession(body);
    return { sessionId: session.id, value: session.caps };
  }
  if (parts[0] === 'session' && parts.length > 1) {
    const session = sessions.get(parts[1]);
    if (!session) {
      throw new WebDriverError(6, 'No session ' + parts[1]);
    }
    const value = sessionCommand(session, method, parts.slice(2), body);
    return { sessionId: session.id, value: value === undefined ? null : value };
  }
  throw new WebDriverError(9, 'Unknown command ' + method + ' ' + url);
}

const server = http.createServer((req, res) => {
  let data = '';
  req.on('data', (chunk) => { data += chunk; });
  req.on('end', () => {
    let code = 200;
    let reply;
    try {
      reply = handle(req.method, req.url, data ? JSON.parse(data) : {});
      reply.status = 0;
    } catch (e) {
      code = 500;
      reply = { sessionId: null, status: e.status || 13, value: { message: e.message } };
    }
    console.log(req.method + ' ' + req.url + ' -> ' + reply.status);
    res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(reply));
  });
});

const port = Number(args['--port'] || 4723);
const address = args['--address'] || '0.0.0.0';
server.listen(port, address, () => {
  console.log('Appium stand-in listening on http://' + address + ':' + port + '/wd/hub');
});
