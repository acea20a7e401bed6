#!/usr/bin/env python3
# Stand-in data for the app's servers: writes the daily candles of the stocks in ../stocks.tsv to
# <code>.tsv (date open high low close volume foreignNet organNet), 120 trading days ending on END,
# as a seeded random walk (the same output on every run). Run once; the server only reads the files.
# Stocks and ETFs move on the exchange's price units; indices, foreign codes and rates (markets in
# DECIMAL) move by hundredths, half as much a day, and have no foreigners' or institutions' net buying.
import os, random, datetime

END = datetime.date(2026, 12, 16)
DAYS = 120
DECIMAL = ('INDEX', 'WORLD')
here = os.path.dirname(os.path.abspath(__file__))

def tick(price):
    if price < 2000: return 1
    if price < 5000: return 5
    if price < 20000: return 10
    if price < 50000: return 50
    if price < 200000: return 100
    if price < 500000: return 500
    return 1000

def rnd(price):
    t = tick(price)
    return max(t, int(round(price / t)) * t)

def trading_days():
    days, d = [], END
    while len(days) < DAYS:
        if d.weekday() < 5:
            days.append(d)
        d -= datetime.timedelta(days=1)
    return list(reversed(days))

for line in open(os.path.join(here, '..', 'stocks.tsv'), encoding='utf-8'):
    if not line.strip() or line.startswith('#'):
        continue
    code, name, market, start, volume = line.rstrip('\n').split('\t')[:5]
    rng = random.Random('dantatrading-' + code)
    close, base_vol = float(start), float(volume)
    decimal = market in DECIMAL
    price = (lambda p: round(p, 2)) if decimal else rnd
    spread = 0.5 if decimal else 1
    rows = []
    for d in trading_days():
        open_ = price(close * (1 + spread * rng.gauss(0, 0.006)))
        new_close = price(close * (1 + spread * rng.gauss(0.0005, 0.018)))
        high = price(max(open_, new_close) * (1 + spread * abs(rng.gauss(0, 0.008))))
        low = price(min(open_, new_close) * (1 - spread * abs(rng.gauss(0, 0.008))))
        high, low = max(high, open_, new_close), min(low, open_, new_close)
        vol = int(base_vol * (0.6 + rng.random() * 0.9) * (1 + 8 * abs(new_close - close) / close))
        foreign = 0 if decimal else int(vol * rng.gauss(0.02, 0.08))
        organ = 0 if decimal else int(vol * rng.gauss(0.0, 0.06))
        prices = ['%.2f' % p for p in (open_, high, low, new_close)] if decimal else [open_, high, low, new_close]
        rows.append([d.strftime('%Y%m%d')] + prices + [vol, foreign, organ])
        close = new_close
    with open(os.path.join(here, code + '.tsv'), 'w', encoding='utf-8') as f:
        f.write('# Stand-in data for the app\'s servers: daily candles of %s %s (made by generate.py).\n' % (code, name))
        f.write('# date\topen\thigh\tlow\tclose\tvolume\tforeignNet\torganNet\n')
        for r in rows:
            f.write('\t'.join(str(x) for x in r) + '\n')
